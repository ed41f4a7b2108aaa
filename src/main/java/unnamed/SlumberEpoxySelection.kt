/*
 * Builds one Epoxy row for an onboarding selection option. A controller adds it through
 * slumberEpoxySelection, whose lambda sets the option and the click listener. bind then draws the
 * option's emoji or icon, its text and its picked colour. equals and hashCode follow the option,
 * so Epoxy's diffing rebinds a row whose option changed.
 */
package unnamed

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingSelectionOption

/**
 * One answer row of a selection step: its emoji or icon and its text, highlighted while picked. A
 * tap hands the option to the click listener.
 */
class SlumberEpoxySelectionModel : EpoxyModel<TextView>() {
    private var clickListener: ((OnboardingSelectionOption) -> Unit)? = null
    /**
     * Must be set through onboardingSelectionOption before Epoxy binds, compares or hashes the
     * model; until then reading it throws.
     */
    private lateinit var option: OnboardingSelectionOption

    fun clickListener(listener: (OnboardingSelectionOption) -> Unit) {
        clickListener = listener
    }

    fun onboardingSelectionOption(option: OnboardingSelectionOption) {
        this.option = option
    }

    override fun getDefaultLayout() = R.layout.item_onboarding_selection

    /**
     * Building the TextView in code means the layout named by getDefaultLayout is not inflated for
     * this row. The padding is in pixels.
     */
    override fun buildView(parent: ViewGroup) = TextView(parent.context).apply {
        textSize = 18f
        setPadding(48, 40, 48, 40)
        setTextColor(Color.WHITE)
    }

    override fun bind(view: TextView) {
        val text = view.context.getString(option.textRes)
        val current = option
        // Emoji options read as the emoji, two spaces, then the text; every other option shows the
        // text alone.
        view.text = if (current is OnboardingSelectionOption.Emoji) "${current.emoji}  $text" else text
        // Non-icon options pass 0, which clears a drawable left on a recycled view.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            (current as? OnboardingSelectionOption.Icon)?.iconRes ?: 0, 0, 0, 0
        )
        view.isSelected = current.isSelected
        view.setBackgroundColor(if (current.isSelected) Color.rgb(0x7E, 0x57, 0xC2) else Color.rgb(0x2A, 0x2F, 0x4A))
        // The listener captures the option bound at this moment, so a tap reports that option and
        // not a later one.
        view.setOnClickListener { clickListener?.invoke(current) }
    }

    /**
     * Both the model's own fields and the option must match; a change in the option alone, such as
     * its picked state, makes the row rebind.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SlumberEpoxySelectionModel || !super.equals(other)) return false
        return option == other.option
    }

    override fun hashCode(): Int = 31 * super.hashCode() + option.hashCode()
}

fun EpoxyController.slumberEpoxySelection(build: SlumberEpoxySelectionModel.() -> Unit) {
    add(SlumberEpoxySelectionModel().apply(build))
}
