/*
 * Drives the onboarding flow for the UI. The current step sits in an atomic state holder exposed
 * as LiveData, while every other source comes from a lazy factory, and two of those are forced and
 * converted in the constructor. If the session state is RUNNING_ONBOARDING at construction, the
 * first step is set with progress 1 and a background task is launched. showStepAt and previousStep
 * jump through the step list by index, while advanceStep either launches a selection task or
 * starts the session.
 */
package unnamed;

import android.app.Application;

import com.evdanor.bedtimefan.presentation.onboarding.model.CurrentStep;
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepDefinition;
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepSelection;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

import studios.slumber.common.extensions.CoroutinesExtensionsKt;

public final class OnboardingViewModel2 extends AndroidViewModelBase {
    public boolean isInitialized;
    public Job onboardingJob;
    /**
     * Null until a step is set; advanceStep and previousStep do nothing while it is null.
     */
    public final AtomicStateFlow<CurrentStep> currentStepHolder;
    public final LiveData<CurrentStep> currentStepFlow;
    public final SynchronizedLazy sessionRepositoryLazy;
    public final ObservableState sessionRepositoryState;
    public final SynchronizedLazy stepsLazy;
    public final SynchronizedLazy selectionLazy;
    public final SynchronizedLazy sessionStateLazy;
    public final ObservableState sessionStateFlow;
    public final SynchronizedLazy reminderLazy;
    public final SynchronizedLazy timerLazy;
    public final SynchronizedLazy stepsDefinitionLazy;
    public final SynchronizedLazy<AppPreferences> sessionStore;

    public OnboardingViewModel2(@NotNull Application application) {
        super(application);
        this.sessionStore = LazyFactory.create(new AppScopedFactory(application, 1));
        this.currentStepHolder = StateFlowFactory.create(null);
        this.currentStepFlow = LiveDataConverter.toLiveData(this.currentStepHolder);
        this.sessionRepositoryLazy = LazyFactory.create(new DefaultFactory(3));
        // getSessionRepository forces sessionRepositoryLazy, so that field must be assigned on the
        // line before. Moving this line above it would read a null field.
        this.sessionRepositoryState = LiveDataConverter.convert(getSessionRepository());
        this.stepsLazy = LazyFactory.create(new ViewModelLazyFactory(this, 0));
        this.selectionLazy = LazyFactory.create(new ViewModelLazyFactory(this, 1));
        this.sessionStateLazy = LazyFactory.create(new ViewModelLazyFactory(this, 2));
        // The same ordering rule applies: sessionStateLazy is forced here, and the check below
        // reads that value again.
        this.sessionStateFlow = LiveDataConverter.convert((StateFlowValue) this.sessionStateLazy.getValue());
        this.reminderLazy = LazyFactory.create(new ViewModelLazyFactory(this, 3));
        this.timerLazy = LazyFactory.create(new ViewModelLazyFactory(this, 4));
        this.stepsDefinitionLazy = LazyFactory.create(new DefaultFactory(4));

        // The loop reads the current value and retries compareAndSet until no other write slipped
        // in between. The holder therefore ends on the first step of allSteps with progress 1 and
        // the flag false, where showStepAt passes true. An empty step list throws from
        // CollectionsKt.first.
        if (((StateFlowValue) this.sessionStateLazy.getValue()).currentState() == OnboardingState.RUNNING_ONBOARDING) {
            CurrentStep current;
            CurrentStep firstStep;
            do {
                current = this.currentStepHolder.getValue();
                final CurrentStep currentStep = (CurrentStep) current;
                firstStep = new CurrentStep((OnboardingStepDefinition) CollectionsKt.first((List) OnboardingSteps.allSteps.getValue()), 1, false);
                firstStep.toString();
            } while (!this.currentStepHolder.compareAndSet(current, firstStep));

            // The job is kept in onboardingJob and is started only in the RUNNING_ONBOARDING case.
            this.onboardingJob = CoroutinesExtensionsKt.launchDefault(ViewModelKt.getViewModelScope(this), new BackgroundTask(this, null, 10));
        }
    }

    /** The session state as a flow; MainActivity collects it to choose its screen. */
    public final Flow<Object> getSessionState() {
        return FlowLiveDataConversions.asFlow(this.sessionStateFlow);
    }

    public final StateFlowValue<String> getSessionRepository() {
        return (StateFlowValue<String>) this.sessionRepositoryLazy.getValue();
    }

    public final void advanceStep() {
        final CurrentStep currentStep = (CurrentStep) this.currentStepHolder.getValue();
        if (currentStep == null) {
            return;
        }
        // A selection step advances through AdvanceStepTask, which receives the current step; any
        // other step type starts the session directly.
        if (currentStep.getDefinition() instanceof OnboardingStepSelection) {
            CoroutinesExtensionsKt.launchDefault(ViewModelKt.getViewModelScope(this), new AdvanceStepTask(currentStep, this, null));
        } else {
            startSession();
        }
    }

    public final LiveData getTimerLiveData() {
        return (LiveData) this.timerLazy.getValue();
    }

    public final LiveData getReminderLiveData() {
        return (LiveData) this.reminderLazy.getValue();
    }

    public final LiveData getStepsDefinitionSingleLiveEvent() {
        return (LiveData) this.stepsDefinitionLazy.getValue();
    }

    /**
     * Shows the step at index in the step list. Progress counts steps from 1, so it is also the
     * index of the step that follows.
     */
    public final void showStepAt(int index) {
        List steps = (List) OnboardingSteps.allSteps.getValue();
        // Every step starts with no answer picked.
        OnboardingSteps.INSTANCE.getEmptySelectionsFlow().setValue(SetsKt.emptySet());
        // Example: index 2 shows the third step with progress 3. An index outside the list throws
        // IndexOutOfBoundsException.
        this.currentStepHolder.setValue(new CurrentStep((OnboardingStepDefinition) steps.get(index), index + 1, true));
    }

    /** The back button: the step before the current one, if any. */
    public final void previousStep() {
        final CurrentStep currentStep = this.currentStepHolder.getValue();
        // Example: progress 3 means the third step is shown, so showStepAt(1) brings back the
        // second step with progress 2. At progress 1 nothing happens.
        if (currentStep != null && currentStep.getProgress() > 1) {
            showStepAt(currentStep.getProgress() - 2);
        }
    }

    /** The loader step has counted to its end. */
    public final void onLoadingFinished() {
        advanceStep();
    }

    public final void startSession() {
        // Each call launches a new StartSessionTask in the ViewModel's scope.
        CoroutinesExtensionsKt.launchDefault(ViewModelKt.getViewModelScope(this), new StartSessionTask(this, null));
    }
}
