/*
 * Draws a row of dots for a page indicator, with the selected dot shown larger and in the selected
 * tint. Changing the count, sizes, spacing or colors rebuilds every dot through bindViews.
 * Changing selectedDotIndex instead animates only the old and new dots, which it finds again by
 * the id and tag that bindViews gave them. Because of that lookup, selection can only be set once
 * dotsCount has built enough dots.
 */
package studios.slumber.common.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils

import com.evdanor.bedtimefan.R

import kotlin.math.absoluteValue

import studios.slumber.common.extensions.fromDpToPx
import studios.slumber.common.extensions.toColorStateList

class DotsIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These setters rebuild the dots only when the value really changes, so assigning the same
     * count again keeps the current views.
     */
    var dotsCount = 0
        set(value) {
            val changed = field != value
            field = value
            if (changed) bindViews()
        }
    var selectedDotIndex = 0
        set(value) {
            // This runs before the field is stored, because updateSelection compares against the
            // previous selectedDotIndex and uses it to find the old dot; the stored value then
            // decides which dot a later rebuild draws as selected.
            updateSelection(value)
            field = value
        }
    private val selectedDotResource = R.drawable.dots_indicator_view_circle
    var unselectedDotSize = 8f.fromDpToPx(resources).toInt()
        set(value) {
            val changed = field != value
            field = value
            if (changed) bindViews()
        }
    var selectedDotSize = 12f.fromDpToPx(resources).toInt()
        set(value) {
            val changed = field != value
            field = value
            if (changed) bindViews()
        }
    var spaceBetweenDots = 8f.fromDpToPx(resources).toInt()
        set(value) {
            val changed = field != value
            field = value
            if (changed) bindViews()
        }
    var selectedDotColor: ColorStateList = Color.BLACK.toColorStateList()
        set(value) {
            val changed = field != value
            field = value
            if (changed) bindViews()
        }
    var unselectedDotColor: ColorStateList = Color.WHITE.toColorStateList()
        set(value) {
            val changed = field != value
            field = value
            if (changed) bindViews()
        }

    var transitionDurationInMs =
        context.resources.getInteger(R.integer.transition_motion_duration_medium)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // So the dots don't get cut off during animation
        clipChildren = false

        // Each assignment below goes through its setter and may rebuild the dots; the explicit
        // bindViews afterwards also covers the case where no attribute changed anything.
        val array = context.obtainStyledAttributes(attrs, R.styleable.DotsIndicatorView, 0, 0)
        dotsCount = array.getInt(4, selectedDotIndex)
        unselectedDotSize = array.getDimensionPixelSize(3, unselectedDotSize)
        selectedDotSize = array.getDimensionPixelSize(1, selectedDotSize)
        spaceBetweenDots = array.getDimensionPixelSize(6, spaceBetweenDots)
        selectedDotColor = array.getColorStateList(0) ?: selectedDotColor
        unselectedDotColor = array.getColorStateList(2) ?: unselectedDotColor
        transitionDurationInMs = array.getInt(5, transitionDurationInMs)
        array.recycle()

        bindViews()
        updateSelection()
    }

    private fun bindViews() {
        // Tall enough for the selected dot plus the vertical padding
        minimumHeight = selectedDotSize + paddingTop + paddingBottom
        // Old dots are dropped and rebuilt, so every size and tint comes from the current
        // selectedDotIndex alone.
        removeAllViews()

        for (i in 0 until dotsCount) {
            val size = if (selectedDotIndex == i) selectedDotSize else unselectedDotSize

            val dot = ImageView(context).apply {
                // Id and tag both equal the position: updateSelection finds the new dot by id and
                // the old one by tag.
                id = i
                tag = i
                scaleType = ImageView.ScaleType.FIT_XY
                setImageResource(selectedDotResource)
                // Manually update the tint
                imageTintList =
                    if (selectedDotIndex == i) selectedDotColor else unselectedDotColor
            }
            // For example, three dots with 8 px spacing get a margin after the first two only, so
            // the row is the three dot widths plus two gaps.
            val params = LayoutParams(size, size).apply {
                // Add spacing between dots except the last one
                if (i != dotsCount - 1) {
                    marginEnd = spaceBetweenDots
                }
            }

            addView(dot, params)
        }
    }

    private fun updateSelection(index: Int = selectedDotIndex) {
        // Selecting the index already selected does nothing.
        if (index == selectedDotIndex) return

        // The !! makes this throw if no dot has this id, so the index must lie in 0 until
        // dotsCount.
        val newDot: ImageView = findViewById(index)!!
        val oldDot: ImageView = findViewWithTag(selectedDotIndex)!!

        // The size gap turns an animated size into a blend factor; for example, 12 px selected and
        // 8 px unselected give 4.
        val delta = (selectedDotSize - unselectedDotSize).toFloat()

        ValueAnimator
            .ofInt(unselectedDotSize, selectedDotSize)
            .apply {
                addUpdateListener { animator ->
                    onSizeAnimationUpdate(newDot, delta, animator)
                }
            }
            .let { newAnim ->
                ValueAnimator
                    .ofInt(selectedDotSize, unselectedDotSize)
                    .apply {
                        addUpdateListener { animator ->
                            onSizeAnimationUpdate(oldDot, delta, animator)
                        }
                    }
                    .let { oldAnim ->
                        AnimatorSet().apply {
                            // The new dot grows from the unselected to the selected size while the
                            // old one shrinks back, both over the same duration.
                            playTogether(newAnim, oldAnim)
                            duration = transitionDurationInMs.toLong()
                        }
                    }
            }
            .start()
    }

    private fun onSizeAnimationUpdate(
        newDot: ImageView,
        delta: Float,
        animator: ValueAnimator
    ) {
        (newDot.layoutParams as LayoutParams).apply {
            // Reassigning layoutParams makes the parent lay the dot out again at the animated
            // size.
            width = animator.animatedValue as Int
            height = animator.animatedValue as Int
            newDot.layoutParams = this
        }

        val startColor = unselectedDotColor.defaultColor
        val endColor = selectedDotColor.defaultColor
        // The factor is 0 at the unselected size and 1 at the selected size: with 8 and 12 px, a
        // size of 10 gives 2 / 4 = 0.5, so the shrinking old dot fades back toward the unselected
        // tint. Only the default color of each ColorStateList is blended.
        val factor = (animator.animatedValue as Int - unselectedDotSize).toFloat().absoluteValue
            .div(delta)

        // Manually update the tint
        newDot.imageTintList = ColorUtils.blendARGB(
            startColor,
            endColor,
            factor
        ).toColorStateList()
    }
}
