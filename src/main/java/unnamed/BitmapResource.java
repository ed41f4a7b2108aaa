/*
 * Adapts one of two things to Glide's Resource and Initializable contracts: a Bitmap that goes
 * back to a BitmapPool, or another Resource whose bitmap is wrapped in a BitmapDrawable. The
 * constructor that is used fixes kind, and every method switches on it. With kind 0, value is the
 * Bitmap and pool is the BitmapPool. With kind 1, value is the Resources and pool is the inner
 * Resource. The bitmap case measures and pools the bitmap itself, while the drawable case hands
 * size, preparation and recycling to the inner resource.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

/** {@link Resource} holding either a pooled {@link Bitmap} or a {@link BitmapDrawable} built from another resource. */
public final class BitmapResource implements Resource, Initializable {

    /**
     * Holds a Bitmap when kind is 0 and a Resources when kind is 1; callers must check kind before
     * casting.
     */
    public final Object value;
    /**
     * Holds a BitmapPool when kind is 0 and the wrapped Resource when kind is 1, despite the field
     * name.
     */
    public final Object pool;
    /**
     * Only the constructors set this, to 0 or 1; the methods treat any non-zero value as the
     * drawable case through their default branches.
     */
    public final int kind;

    /**
     * Returns null for a null bitmap, where the constructor would instead fail its precondition
     * check.
     */
    public static BitmapResource wrapBitmap(BitmapPool bitmapPool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            return new BitmapResource(bitmapPool, bitmap);
        }
    }

    public BitmapResource(BitmapPool bitmapPool, Bitmap bitmap) {
        this.kind = 0;
        Preconditions.checkNotNull(bitmap, "Bitmap must not be null");
        this.value = bitmap;
        Preconditions.checkNotNull(bitmapPool, "BitmapPool must not be null");
        this.pool = bitmapPool;
    }

    public BitmapResource(Resources resources, Resource resource) {
        this.kind = 1;
        Preconditions.checkNotNull(resources, "Argument must not be null");
        this.value = resources;
        Preconditions.checkNotNull(resource, "Argument must not be null");
        this.pool = resource;
    }

    @Override 
    public final void initialize() {
        switch (kind) {
            // Bitmap.prepareToDraw builds the bitmap's drawing caches ahead of time, so the first
            // draw does less work.
            case 0: 
                ((Bitmap) value).prepareToDraw();
                return;
            default: 
                Resource inner = (Resource) pool;
                // The wrapped resource is prepared only if it supports Initializable; otherwise this
                // does nothing.
                if (inner instanceof Initializable) {
                    Initializable preparable = (Initializable) inner;
                    preparable.initialize();
                }
                return;
        }
    }

    @Override 
    public final void recycle() {
        switch (kind) {
            // Gives the bitmap back to the pool, which may later hand it to another caller, so
            // this resource's bitmap must not be used after recycling.
            case 0: 
                ((BitmapPool) pool).put((Bitmap) value);
                return;
            default: 
                ((Resource) pool).recycle();
                return;
        }
    }

    @Override 
    public final int getSize() {
        switch (kind) {
            case 0: 
                // Reports the bitmap's byte size as computed by Glide's Util, not the size of the
                // object.
                return Util.getBitmapByteSize((Bitmap) value);
            default: 
                return ((Resource) pool).getSize();
        }
    }

    @Override 
    public final Class getResourceClass() {
        switch (kind) {
            case 0: 
                return Bitmap.class;
            default: 
                return BitmapDrawable.class;
        }
    }

    @Override 
    public final Object get() {
        switch (kind) {
            case 0: 
                return (Bitmap) value;
            default: 
                // Each call builds a new BitmapDrawable around the inner resource's current
                // result, which must be a Bitmap or the cast fails.
                return new BitmapDrawable((Resources) value, (Bitmap) ((Resource) pool).get());
        }
    }
}
