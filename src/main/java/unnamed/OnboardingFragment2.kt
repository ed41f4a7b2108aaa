package unnamed

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.presentation.onboarding.model.CurrentStep
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepLoader
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepPaywall
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepSelection
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepUserReviews
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepWelcome
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.FinishOnboardingEvent
import studios.slumber.common.analytics.StartOnboardingEvent
import studios.slumber.common.analytics.ViewOnboardingScreenEvent
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.updateTopAndBottomSystemBarSpaces

class OnboardingFragment2 : BindingFragment<OnboardingFragmentBinding>(OnboardingFragmentBinding::inflate) {

    val onboardingViewModel: OnboardingViewModel2 by activityViewModels()
    private val paywallViewModel: AppStartViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate rather than onViewCreated, so a view being recreated does not log it
        // again.
        AnalyticsCoordinator.logEvent(StartOnboardingEvent())
    }

    override fun onDestroy() {
        // The finish event is logged here only while the view model is not marked completed.
        if (!onboardingViewModel.isInitialized) {
            AnalyticsCoordinator.logEvent(FinishOnboardingEvent())
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // observer
        onboardingViewModel.timerLiveData.observe(viewLifecycleOwner, FunctionObserver(OnboardingFragmentCallback(this, 0), 6))
        onboardingViewModel.reminderLiveData.observe(viewLifecycleOwner, FunctionObserver(OnboardingFragmentCallback(this, 1), 6))
        onboardingViewModel.stepsDefinitionSingleLiveEvent.observe(viewLifecycleOwner, FunctionObserver(OnboardingFragmentCallback(this, 2), 6))
        onboardingViewModel.currentStepFlow.observe(viewLifecycleOwner, FunctionObserver(OnboardingFragmentCallback(this, 3), 6))

        // on click listeners
        requireBinding.backButton.setOnClickListener(IndexedClickListener(3, this))

        // side effects
        onboardingViewModel.sessionStore.value.setHasOnboardingDisplayed(true)
        activity?.updateTopAndBottomSystemBarSpaces(
            requireBinding.rootLayout,
            true,
            true
        )
        paywallViewModel.isSnackbarShown = true
    }

    companion object {
        /**
         * A null step is a no-op. A definition of an unknown type is reported and gives null
         * without touching fragments.
         */
        @JvmStatic
        fun showStep(onboardingFragment: OnboardingFragment2, currentStep: CurrentStep?): Unit? {
            if (currentStep == null) {
                return Unit
            }
            // set progress
            val progress = currentStep.progress
            val definition = currentStep.definition

            // setProgress with animation exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                onboardingFragment.requireBinding.progressBar.setProgress(progress, true)
            } else {
                onboardingFragment.requireBinding.progressBar.progress = progress
            }

            // analytics
            val onboardingViewModel = onboardingFragment.onboardingViewModel
            // Analytics reads the step from currentStepState, not the currentStep argument, and
            // logs only when a screen name exists.
            val visibleStep = onboardingViewModel.currentStepHolder.get()
            if (visibleStep != null) {
                val screenName = visibleStep.getScreenName(onboardingViewModel.sessionRepository.currentState() as String?)
                if (screenName != null) {
                    AnalyticsCoordinator.logEvent(
                        ViewOnboardingScreenEvent(screenName, visibleStep.progress))
                }
            }

            // navigate to the next screen
            val fragment = when (definition) {
                is OnboardingStepLoader -> SubscriptionFragment()
                is OnboardingStepPaywall -> PaywallStepFragment()
                is OnboardingStepSelection -> OnboardingFragment()
                is OnboardingStepUserReviews -> MainPlayerFragment()
                is OnboardingStepWelcome -> WelcomeStepFragment()
                else -> {
                    ErrorReporter.fail()
                    return null
                }
            }

            // The step id is the tag, so a step whose fragment is already present, such as one
            // restored after recreation or emitted again, is not replaced. The new instance is
            // then dropped.
            if (onboardingFragment.childFragmentManager.findFragmentByTag(definition.id.stepKey) == null) {
                onboardingFragment.childFragmentManager.commit {
                    if (currentStep.shouldAnimate) {
                        // Only enter and exit animations are set. Pop transitions get none.
                        setCustomAnimations(R.anim.transition_slide_in_right, R.anim.transition_slide_out_left, 0, 0)
                    }
                    replace(R.id.onboardingFragmentContainerView, fragment, definition.id.stepKey)
                }
            }
            return Unit
        }
    }
}
