/*
 * Touch listener that plays the presenter's touch sound effect when a finger lifts inside a circle
 * around a fixed centre.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evdanor.bedtimefan.shared.model.UISoundEffect;

public final class SoundEffectTouchListener implements View.OnTouchListener {
   public final SoundScreenPresenter presenter;
   public final float centerX;
   public final float centerY;
   public final float hitRadius;

   public SoundEffectTouchListener(SoundScreenPresenter presenter, float centerX, float centerY, float hitRadius) {
      this.centerX = centerX;
      this.centerY = centerY;
      this.hitRadius = hitRadius;
      this.presenter = presenter;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // After a release inside the circle it returns false, so the view keeps handling the event.
      // Every other event returns true and is consumed here.
      if (this.shouldHandleTouchEvent(event)) {
         UISoundEffect effect = this.presenter.getState().touchSoundEffect;
         // If no touch effect is set, nothing is dispatched, but the release is still passed on.
         if (effect != null) {
            this.presenter.dispatch(this.presenter.getSoundPlayer().selectTrack(effect, false));
         }

         return false;
      }

      return true;
   }

   // Only a release (ACTION_UP) inside the hit circle counts.
   private final boolean shouldHandleTouchEvent(MotionEvent event) {
      // Comparing squared distances avoids a square root, and a point on the edge does not count.
      // With centre (50, 50) and radius 10, a release at (55, 55) gives 50 < 100 and counts, while
      // (56, 58) gives exactly 100 and does not.
      if (event.getAction() == 1 && ((double) event.getX() - this.centerX) * ((double) event.getX() - this.centerX) + ((double) event.getY() - this.centerY) * ((double) event.getY() - this.centerY) < (double) this.hitRadius * this.hitRadius) {
         return true;
      } else {
         return false;
      }
   }
}
