/*
 * Records a TextView's horizontal scale at the start and end of a scene change and, when the two
 * differ, returns a ValueAnimator running between them. Both capture hooks store the scale under
 * the same key, which createAnimator reads back from the start and end maps.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

public final class TextScaleTransition extends BaseTransition {

    private void captureValues(TransitionValueSet transitionValues) {
        if (transitionValues.view instanceof TextView) {
            View view = transitionValues.view;
            // Only scaleX is recorded; views that are not TextViews leave the map untouched.
            transitionValues.values.put("android:textscale:scale", ((TextView) view).getScaleX());
        }
    }

    @Override
    public final Animator createAnimator(ViewGroup sceneRoot, TransitionValueSet startValues, TransitionValueSet endValues) {
        if (startValues == null || endValues == null || !(startValues.view instanceof TextView) || !(endValues.view instanceof TextView)) return null;
        TextView view = (TextView) endValues.view;
        HashMap startValuesMap = startValues.values;
        HashMap endValuesMap = endValues.values;
        // A missing value counts as 1.0. A start of 1.0 and an end of 1.5 animates from 1.0 to
        // 1.5, while equal values return null and no animation runs.
        float startSize = 1.0f;
        float endSize = 1.0f;
        if (((startValuesMap.get("android:textscale:scale") != null)))
            startSize = ((Float) startValuesMap.get("android:textscale:scale"));
        if ((endValuesMap.get("android:textscale:scale") != null))
            endSize = ((Float) endValuesMap.get("android:textscale:scale"));
        if (startSize == endSize) return null;
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{startSize, endSize});
        animator.addUpdateListener(new AnimatorListeners(3, view));
        return animator;
    }

    @Override
    public final void captureStartValues(TransitionValueSet transitionValues) {
        this.captureValues(transitionValues);
    }

    @Override
    public final void captureEndValues(TransitionValueSet transitionValues) {
        this.captureValues(transitionValues);
    }

}
