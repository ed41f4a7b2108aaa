/*
 * Builds Glide request options with chained calls that keep the GlideOptions type, so callers
 * never need a cast. Static factories either return one of six lazily created, auto-cloning shared
 * presets or build a fresh instance holding a single setting. Instance setters mostly delegate to
 * RequestOptions and downcast the result. A few write option keys directly through set, which most
 * such paths go through. The downcasts hold because the parent setters return either this object
 * or a clone of it, and a clone keeps the GlideOptions runtime class.
 */
package studios.slumber.common.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;

/**
 * Glide request options whose chained setters return {@link GlideOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

  /**
   * Caches for the static preset factories. Each field is filled with an auto-cloned instance on
   * the first call and returned unchanged on every later call.
   */
  private static GlideOptions fitCenterTransform0;
  private static GlideOptions centerInsideTransform1;
  private static GlideOptions centerCropTransform2;
  private static GlideOptions circleCropTransform3;
  private static GlideOptions noTransformation4;

  /**
   * Same lazy caching as the fields above, for the preset that noAnimation returns.
   */
  private static GlideOptions noAnimation5;

  @NonNull
  @CheckResult
  public static GlideOptions fitCenterTransform() {
    // Built only on the first call. autoClone makes the shared instance copy itself when a caller
    // chains another setter onto it, so every caller keeps getting a plain fit-centre preset.
    if (fitCenterTransform0 == null) {
      fitCenterTransform0 = new GlideOptions().fitCenter().autoClone();
    }
    return fitCenterTransform0;
  }

  @NonNull
  @CheckResult
  public static GlideOptions centerInsideTransform() {
    if (centerInsideTransform1 == null) {
      centerInsideTransform1 = new GlideOptions().centerInside().autoClone();
    }
    return centerInsideTransform1;
  }

  @NonNull
  @CheckResult
  public static GlideOptions centerCropTransform() {
    if (centerCropTransform2 == null) {
      // For example, centerCropTransform().override(100) returns a clone that holds both settings,
      // while the cached field still holds centre crop alone.
      centerCropTransform2 = new GlideOptions().centerCrop().autoClone();
    }
    return centerCropTransform2;
  }

  @NonNull
  @CheckResult
  public static GlideOptions circleCropTransform() {
    if (circleCropTransform3 == null) {
      circleCropTransform3 = new GlideOptions().circleCrop().autoClone();
    }
    return circleCropTransform3;
  }

  @NonNull
  @CheckResult
  public static GlideOptions bitmapTransform(@NonNull Transformation<Bitmap> transform) {
    // Unlike the presets, this builds a new instance on every call, because the result depends on
    // the argument.
    return new GlideOptions().transform(transform);
  }

  @NonNull
  @CheckResult
  public static GlideOptions noTransformation() {
    if (noTransformation4 == null) {
      noTransformation4 = new GlideOptions().dontTransform().autoClone();
    }
    return noTransformation4;
  }

  @NonNull
  @CheckResult
  public static GlideOptions noAnimation() {
    if (noAnimation5 == null) {
      noAnimation5 = new GlideOptions().dontAnimate().autoClone();
    }
    return noAnimation5;
  }

  @NonNull
  @CheckResult
  @SuppressWarnings("unchecked")
  public static <T> GlideOptions option(@NonNull Option<T> option, @NonNull T value) {
    // Generic entry point for any Option key. For example,
    // option(Downsampler.ALLOW_HARDWARE_CONFIG, false) stores the same entry that
    // disallowHardwareConfig writes.
    return new GlideOptions().set(option, value);
  }

  @NonNull
  @CheckResult
  public static GlideOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return new GlideOptions().diskCacheStrategy(diskCacheStrategy);
  }

  @NonNull
  @CheckResult
  public static GlideOptions priorityOf(@NonNull Priority priority) {
    return new GlideOptions().priority(priority);
  }

  @NonNull
  @CheckResult
  public static GlideOptions placeholderOf(Drawable drawable) {
    return new GlideOptions().placeholder(drawable);
  }

  @NonNull
  @CheckResult
  public static GlideOptions placeholderOf(@DrawableRes int id) {
    return new GlideOptions().placeholder(id);
  }

  @NonNull
  @CheckResult
  public static GlideOptions errorOf(@DrawableRes int id) {
    return new GlideOptions().error(id);
  }

  @NonNull
  @CheckResult
  public static GlideOptions errorOf(Drawable drawable) {
    return new GlideOptions().error(drawable);
  }

  @NonNull
  @CheckResult
  public static GlideOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    return new GlideOptions().skipMemoryCache(skipMemoryCache);
  }

  @NonNull
  @CheckResult
  public static GlideOptions overrideOf(int width, int height) {
    // Fixed target size in pixels: overrideOf(120, 80) asks for a 120 by 80 load instead of the
    // target's measured size.
    return new GlideOptions().override(width, height);
  }

  @NonNull
  @CheckResult
  public static GlideOptions overrideOf(int size) {
    // Goes through override(int), so overrideOf(64) ends up as override(64, 64).
    return new GlideOptions().override(size);
  }

  @NonNull
  @CheckResult
  public static GlideOptions signatureOf(@NonNull Key signature) {
    return new GlideOptions().signature(signature);
  }

  @NonNull
  @CheckResult
  public static GlideOptions sizeMultiplierOf(float sizeMultiplier) {
    return new GlideOptions().sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  @CheckResult
  public static GlideOptions timeoutOf(int value) {
    // Routes through the instance timeout method, so the int is stored under
    // HttpGlideUrlLoader.TIMEOUT.
    return new GlideOptions().timeout(value);
  }

  @NonNull
  @CheckResult
  public static GlideOptions decodeTypeOf(@NonNull Class<?> clazz) {
    return new GlideOptions().decode(clazz);
  }

  @NonNull
  @CheckResult
  public static GlideOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
    return new GlideOptions().encodeFormat(format);
  }

  @NonNull
  @CheckResult
  public static GlideOptions encodeQualityOf(int quality) {
    return new GlideOptions().encodeQuality(quality);
  }

  @NonNull
  @CheckResult
  public static GlideOptions formatOf(@NonNull DecodeFormat format) {
    return new GlideOptions().format(format);
  }

  @NonNull
  @CheckResult
  public static GlideOptions frameOf(long value) {
    // The long is stored under VideoDecoder.TARGET_FRAME by the instance frame method.
    return new GlideOptions().frame(value);
  }

  @NonNull
  @CheckResult
  public static GlideOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
    return new GlideOptions().downsample(strategy);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions autoClone() {
    // Every cached preset above ends its chain here. The cast holds because the parent returns
    // this same object once it is marked for auto-cloning.
    return (GlideOptions) super.autoClone();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    // Merges the given options into this one. Called on a cached preset, the merge lands on a
    // clone, because the presets are auto-cloned.
    return (GlideOptions) super.apply(options);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions disallowHardwareConfig() {
    // Writes the Downsampler flag directly through set rather than through the parent method, and
    // the overridden set keeps the GlideOptions type.
    return set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.FALSE);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions clone() {
    // The parent returns an unlocked copy with auto-clone turned off, so the copy can be changed
    // freely. Object.clone keeps the runtime class, which makes the cast valid.
    return (GlideOptions) super.clone();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions decode(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions dontAnimate() {
    // Sets only the GIF decoder's flag, GifOptions.DISABLE_ANIMATION, to true through the
    // overridden set.
    return set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    Option<Bitmap.CompressFormat> option = BitmapEncoder.COMPRESSION_FORMAT;
    // Null is rejected here, before set is reached, so a missing format fails with this message
    // instead of failing later.
    Preconditions.checkNotNull(format, "Argument must not be null");
    return set(option, format);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions encodeQuality(int quality) {
    // The int is boxed to Integer to match the option's type. No range check is done here; the
    // value passes straight through.
    return set(BitmapEncoder.COMPRESSION_QUALITY, quality);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions error(Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions error(int resourceId) {
    return (GlideOptions) super.error(resourceId);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions fallback(int resourceId) {
    return (GlideOptions) super.fallback(resourceId);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions fallback(Drawable drawable) {
    return (GlideOptions) super.fallback(drawable);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions format(@NonNull DecodeFormat format) {
    // This check runs first, so a null format is rejected before either key is written.
    Preconditions.checkNotNull(format);
    // The same format is written under two option keys, Downsampler's and GifOptions'; change both together or
    // the two entries disagree.
    return set(Downsampler.DECODE_FORMAT, format).set(GifOptions.DECODE_FORMAT, format);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions frame(long frameTimeMicros) {
    // The microsecond value is boxed to Long under VideoDecoder.TARGET_FRAME, where the video
    // decoder looks for the frame to extract.
    return set(VideoDecoder.TARGET_FRAME, frameTimeMicros);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions lock() {
    // super.lock is called only for its effect. Returning this keeps the result typed as
    // GlideOptions without a cast.
    super.lock();
    return this;
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return (GlideOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @NonNull
  @CheckResult
  public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.optionalTransform(transformation);
  }

  @Override
  @NonNull
  public <Y> GlideOptions optionalTransform(
      @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    // The optional variants skip resource types that have no matching transformation instead of
    // failing the load, unlike transform.
    return (GlideOptions) super.optionalTransform(resourceClass, transformation);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions override(int size) {
    // Square shortcut: override(300) is the same as override(300, 300), and the rule for the
    // two-argument form applies.
    return override(size, size);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions placeholder(Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions placeholder(int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @NonNull
  @Override
  @CheckResult
  public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
    // Shared write path for option keys. The static option factory and disallowHardwareConfig,
    // dontAnimate, encodeFormat, encodeQuality, format and frame all store their values here, but
    // timeout does not.
    return (GlideOptions) super.set(option, value);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions signature(@NonNull Key key) {
    return (GlideOptions) super.signature(key);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions theme(Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  /**
   * Calls super.set and bypasses the override above. The stored entry is the same either way,
   * since that override only casts.
   */
  @NonNull
  @CheckResult
  public GlideOptions timeout(int value) {
    // The value is stored directly under HttpGlideUrlLoader.TIMEOUT rather than through a parent timeout setter.
    return (GlideOptions) super.set(HttpGlideUrlLoader.TIMEOUT, value);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions useAnimationPool(boolean useAnimationPool) {
    return (GlideOptions) super.useAnimationPool(useAnimationPool);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
  }

  /**
   * Several transformations are combined; a single one is applied directly.
   */
  @NonNull
  @CheckResult
  @SafeVarargs
  @Override
  public final GlideOptions transform(@NonNull Transformation<Bitmap>... transformations) {
    return (GlideOptions) super.transform(transformations);
  }

  @NonNull
  @CheckResult
  @Deprecated
  @SafeVarargs
  @SuppressWarnings("varargs")
  @Override
  public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
    // Unlike transform, this always wraps in a MultiTransformation, even for one or zero transformations.
    return (GlideOptions) super.transforms(transformations);
  }

  @NonNull
  @CheckResult
  @Override
  @SuppressWarnings("unchecked")
  public <Y> GlideOptions transform(
      @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    // The class-keyed form attaches the transformation only to decoded resources of resourceClass;
    // for example, Bitmap.class leaves GIF drawables untouched.
    return (GlideOptions) super.transform(resourceClass, transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
    // A single Bitmap transformation goes through the parent's single-argument path, not through
    // the varargs combining.
    return (GlideOptions) super.transform(transformation);
  }
}
