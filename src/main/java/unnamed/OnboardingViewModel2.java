package unnamed;

import android.app.Application;

import com.evdanor.bedtimefan.presentation.onboarding.model.CurrentStep;
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepDefinition;
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepSelection;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import studios.slumber.common.extensions.CoroutinesExtensionsKt;

public final class OnboardingViewModel2 extends AndroidViewModelBase {
    public boolean isInitialized;
    public JobHandle onboardingJob;
    public final AtomicStateFlow currentStepHolder;
    public final DeferredRunController currentStepFlow;
    public final SynchronizedLazy sessionRepositoryLazy;
    public final ObservableState sessionRepositoryState;
    public final SynchronizedLazy stepsLazy;
    public final SynchronizedLazy selectionLazy;
    public final SynchronizedLazy sessionStateLazy;
    public final ObservableState sessionStateFlow;
    public final SynchronizedLazy reminderLazy;
    public final SynchronizedLazy timerLazy;
    public final SynchronizedLazy stepsDefinitionLazy;
    public final SynchronizedLazy sessionStore;

    public OnboardingViewModel2(@NotNull Application application) {
        super(application);
        this.sessionStore = LazyFactory.create(new AppScopedFactory(application, 1));
        this.currentStepHolder = StateFlowFactory.create(null);
        this.currentStepFlow = CommonUtils.asReadOnly(this.currentStepHolder);
        this.sessionRepositoryLazy = LazyFactory.create(new DefaultFactory(3));
        this.sessionRepositoryState = LiveDataConverter.convert(getSessionRepository());
        this.stepsLazy = LazyFactory.create(new ViewModelLazyFactory(this, 0));
        this.selectionLazy = LazyFactory.create(new ViewModelLazyFactory(this, 1));
        this.sessionStateLazy = LazyFactory.create(new ViewModelLazyFactory(this, 2));
        this.sessionStateFlow = LiveDataConverter.convert((StateFlowValue) this.sessionStateLazy.getValue());
        this.reminderLazy = LazyFactory.create(new ViewModelLazyFactory(this, 3));
        this.timerLazy = LazyFactory.create(new ViewModelLazyFactory(this, 4));
        this.stepsDefinitionLazy = LazyFactory.create(new DefaultFactory(4));

        if (((StateFlowValue) this.sessionStateLazy.getValue()).currentState() == OnboardingStatus.RUNNING_ONBOARDING) {
            Object current;
            CurrentStep firstStep;
            do {
                current = this.currentStepHolder.getValue();
                final CurrentStep currentStep = (CurrentStep) current;
                firstStep = new CurrentStep((OnboardingStepDefinition) CollectionsKt.F((List) OnboardingSteps.allSteps.getValue()), 1, false);
                firstStep.toString();
            } while (!this.currentStepHolder.compareAndSet(current, firstStep));

            this.onboardingJob = CoroutinesExtensionsKt.launchDefault(ViewModelKt.getViewModelScope(this), new BackgroundTask(this, null, 10));
        }
    }

    public final StateFlowValue getSessionRepository() {
        return (StateFlowValue) this.sessionRepositoryLazy.getValue();
    }

    public final void advanceStep() {
        final CurrentStep currentStep = (CurrentStep) this.currentStepHolder.getValue();
        if (currentStep == null) {
            return;
        }
        if (currentStep.definition instanceof OnboardingStepSelection) {
            CoroutinesExtensionsKt.launchDefault(ViewModelKt.getViewModelScope(this), new AdvanceStepTask(currentStep, this, null));
        } else {
            startSession();
        }
    }

    public final void startSession() {
        CoroutinesExtensionsKt.launchDefault(ViewModelKt.getViewModelScope(this), new StartSessionTask(this, null));
    }
}
