package unnamed

import android.view.View

/** Click handlers of the onboarding host, by index: 3 is the back button. */
class IndexedClickListener(private val index: Int, private val fragment: OnboardingFragment2) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            3 -> fragment.onboardingViewModel.previousStep()
        }
    }
}
