package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import studios.slumber.common.extensions.requestInAppReview

/**
 * The in-app review prompt the home screen adds when a selection meets the review rules: once
 * started it asks the store for the review flow and leaves; when the flow has run, DispatchTask
 * kind 3 records the prompt.
 */
class ReviewPromptFragment : Fragment(), ReviewHost {
    private val reviewViewModel: ReviewViewModel by activityViewModels()

    override fun getViewModel(): ReviewViewModel = reviewViewModel

    override fun onStart() {
        super.onStart()
        // Resolved while attached: the flow ends after this fragment has left.
        reviewViewModel.getReviewManager()
        requireActivity().requestInAppReview { DispatchTask(3, this).invoke() }
        parentFragmentManager.beginTransaction().remove(this).commit()
    }
}
