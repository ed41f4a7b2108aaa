/*
 * One update listener that serves four kinds of animation target, chosen by a tag fixed at
 * construction. It sets interpolated progress, sets a view's alpha, pushes progress into a
 * composition drawable, or sets a paint's alpha and keeps the fraction.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class TaggedAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   public final int tag;
   public final Object target;

   public TaggedAnimatorListener(int tag, Object target) {
      this.tag = tag;
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      Object target = this.target;
      // The tag must match the target's type, or the cast throws ClassCastException; any tag above
      // 2 takes the default branch.
      switch(this.tag) {
      case 0:
         InterpolatedProgressHost host = (InterpolatedProgressHost)target;
         // The interpolator is applied to the fraction of the host's own progress animator, not of
         // the animator passed in.
         host.progressState.fraction = host.interpolator.getInterpolation(host.progressAnimator.getAnimatedFraction());
         break;
      case 1:
         FadeTarget fadeTarget = (FadeViewTarget)target;
         float alpha = ((Float)animator.getAnimatedValue()).floatValue();
         fadeTarget.view.setAlpha(alpha);
         break;
      case 2:
         CompositionDrawable drawable = (CompositionDrawable)target;
         AsyncUpdateMode mode = drawable.asyncUpdates;
         // A null mode counts as AUTOMATIC, so only ENABLED redraws; every other mode sets the
         // layer's progress, and only when a layer exists.
         if(mode == null) {
            mode = AsyncUpdateMode.AUTOMATIC;
         }

         if(mode == AsyncUpdateMode.ENABLED) {
            drawable.invalidateSelf();
         } else {
            CompositionLayerGroup layer = drawable.compositionLayer;
            if(layer != null) {
               layer.setProgress(drawable.animator.getAnimatedValueAbsolute());
            }
         }
         break;
      default:
         AlphaFadeDrawable fade = (AlphaFadeDrawable)target;
         float value = ((Float)animator.getAnimatedValue()).floatValue();
         // The value is scaled to 0 to 255 and truncated, so 0.5 gives 127, while the unrounded
         // fraction is also kept.
         fade.paint.setAlpha((int)(value * 255.0F));
         fade.alphaFraction = value;
      }

   }
}
