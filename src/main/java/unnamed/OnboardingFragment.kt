/*
 * Shows one onboarding step: a title, a list of selectable options, a progress indicator and a
 * continue button. The activity-scoped view model supplies the current step, and onCreate pushes
 * it into this fragment's own view model. That view model exposes the title, options, progress and
 * button state as LiveData, which onViewCreated binds to the views. Option taps and button clicks
 * go back to the fragment's view model.
 */
package unnamed

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingSelectionOption
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.addContentItemDecoration
import studios.slumber.common.extensions.fromDpToPx

class OnboardingFragment : BindingFragment<OnboardingBinding>(OnboardingFragmentBinder) {

    /**
     * Scoped to the activity, so it is shared with other fragments of that activity.
     */
    private val hostViewModel: OnboardingViewModel2 by activityViewModels()

    private val onboardingViewModel: OnboardingViewModel by viewModels()

    private val optionListener: (OnboardingSelectionOption) -> Unit = {
        viewModel.updateOptions(it)
    }

    val viewModel: OnboardingViewModel
        get() = onboardingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the owner, so this observer is registered once per fragment
        // instance, not once per view.
        hostViewModel.currentStepFlow.observe(this) {
            viewModel.setCurrentStep(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(requireBinding) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.addContentItemDecoration(
            false,
            shouldAddEdgesSpace = false,
            spaceSize = 8f.fromDpToPx(resources).toInt()
        )
        button.setOnClickListener { viewModel.onClick() }
        viewModel.stepLiveData.observe(viewLifecycleOwner) { titleText.text = it }
        viewModel.optionsLiveData.observe(viewLifecycleOwner) {
            // Every item model is rebuilt on each options emission, and the option id keeps each
            // item's identity stable across rebuilds.
            recyclerView.withModels {
                for (option in it) {
                    slumberEpoxySelection {
                        id(option.id)
                        clickListener(optionListener)
                        onboardingSelectionOption(option)
                    }
                }
            }
        }
        viewModel.progressLiveData.observe(viewLifecycleOwner) { progressIndicator.progress = it }
        viewModel.buttonLiveData.observe(viewLifecycleOwner) { button.isEnabled = it }
    }

}
