package unnamed

import android.view.View

/** Click handlers of the onboarding step screens, by index: 5 moves on from the user reviews. */
class FragmentClickListener(private val index: Int, private val fragment: MainPlayerFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            5 -> (fragment.viewModel.value as OnboardingViewModel2).advanceStep()
        }
    }
}
