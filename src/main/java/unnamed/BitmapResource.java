package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** {@link PooledResource} holding either a pooled {@link Bitmap} or a {@link BitmapDrawable} built from another resource. */
public final class BitmapResource implements PooledResource, Preparable {

    /**
     * What value and pool hold depends on kind. Kind 0 holds a Bitmap and its BitmapPool; kind 1
     * holds Resources and the wrapped resource. Every method switches on kind and casts to match.
     */
    public final Object value;
    public final Object pool;
    public final int kind;

    /**
     * A null bitmap yields null here, whereas the constructor rejects it.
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
        NullChecks.checkNotNull(bitmap, "Bitmap must not be null");
        this.value = bitmap;
        NullChecks.checkNotNull(bitmapPool, "BitmapPool must not be null");
        this.pool = bitmapPool;
    }

    public BitmapResource(Resources resources, PooledResource resource) {
        this.kind = 1;
        NullChecks.checkNotNull(resources, "Argument must not be null");
        this.value = resources;
        NullChecks.checkNotNull(resource, "Argument must not be null");
        this.pool = resource;
    }

    @Override 
    public final void initialize() {
        switch (kind) {
            case 0: 
                ((Bitmap) value).prepareToDraw();
                return;
            default: 
                PooledResource inner = (PooledResource) pool;
                // The wrapped resource is prepared only if it supports Preparable; otherwise this
                // does nothing.
                if (inner instanceof Preparable) {
                    Preparable preparable = (Preparable) inner;
                    preparable.initialize();
                }
                return;
        }
    }

    @Override 
    public final void recycle() {
        switch (kind) {
            case 0: 
                ((BitmapPool) pool).put((Bitmap) value);
                return;
            default: 
                ((PooledResource) pool).recycle();
                return;
        }
    }

    @Override 
    public final int getSize() {
        switch (kind) {
            case 0: 
                return ImageUtils.getBitmapByteSize((Bitmap) value);
            default: 
                // Reports the wrapped resource's size; the drawable adds nothing to it.
                return ((PooledResource) pool).getSize();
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
                // Each call builds a new drawable over the wrapped resource's bitmap.
                return new BitmapDrawable((Resources) value, (Bitmap) ((PooledResource) pool).get());
        }
    }
}
