package unnamed

import com.evdanor.bedtimefan.R

/** Value handlers of the onboarding step screens, by index: 14 shows the review for the goal. */
class FragmentCallback(private val index: Int, private val fragment: MainPlayerFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            14 -> fragment.requireBinding.reviewTextView.setText(
                when (value as String?) {
                    "goalPuttingBabyToSleep" -> R.string.SG_ONBOARDING_REVIEW_BABY
                    "goalMaskingNoises" -> R.string.SG_ONBOARDING_REVIEW_MASK_NOISES
                    else -> R.string.SG_ONBOARDING_REVIEW_BETTER_SLEEP
                }
            )
        }
    }
}
