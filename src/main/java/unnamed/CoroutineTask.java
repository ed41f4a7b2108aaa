/*
 * Packs twelve separate suspend lambdas into one class, and the variant number given at
 * construction picks which one an instance is. The coroutine machinery calls invoke with the
 * lambda's receiver or first parameter. invoke casts that value, create builds a fresh instance
 * carrying the same variant and captured values, and invokeSuspend on that instance runs the body
 * for the variant. The bodies cover ads start-up and billing loading, battery and paywall prompts,
 * lifecycle scope registration, onboarding selections, blocking on a deferred value, migration,
 * preference key checks, timer state and edits to a Response entries map. No body ever returns
 * COROUTINE_SUSPENDED, so each finishes within one call to invokeSuspend.
 */
package unnamed;

import android.app.Application;
import android.os.CountDownTimer;
import android.os.RemoteException;

import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingSelectionOption;
import com.evdanor.bedtimefan.presentation.onboarding.model.OnboardingStepSelection;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;

import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptySet;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

import studios.slumber.common.CommonGlobal;
import studios.slumber.common.extensions.BatteryOptimizationExtensionsKt;
import studios.slumber.common.extensions.CoroutinesExtensionsKt;
import studios.slumber.common.migration.SGMigrationManager;
import studios.slumber.common.onboarding.NextButtonType;

public final class CoroutineTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Chooses the body in create, invoke and invokeSuspend; it is copied into every instance that
     * create makes, so a lambda keeps its variant across calls.
     */
    public final int variant;
    /**
     * Either the object the lambda was built around (variants 0, 2, 5, 7 and 9) or, for the other
     * variants, the value passed to invoke; it is not final because create assigns it after
     * construction.
     */
    public Object target;
    /**
     * Value captured when the lambda was built; its type depends on the variant, for example the
     * item set for variant 0, the key string for variant 10 or the QualityData for variant 11.
     */
    public final Object argument;

    /**
     * Used by the variants that capture both an object and an argument; the 2 passed to the
     * superclass is the lambda's arity, matching Function2 of a value plus the continuation.
     */
    public CoroutineTask(Object target, Object argument, Continuation completion, int variant) {
        super(2, completion);
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        int variant = this.variant;
        Object argument = this.argument;
        switch (variant) {
            case 0:
                return new CoroutineTask((BillingViewModel) this.target, (Set) argument, completion, 0);
            case 1:
                {
                    CoroutineTask task = new CoroutineTask((ResultWrapper) argument, completion, 1);
                    task.target = value;
                    return task;
                }
            case 2:
                return new CoroutineTask((BatteryAlertChecker) this.target, (FragmentManager) argument, completion, 2);
            case 3:
                {
                    CoroutineTask task = new CoroutineTask((LifecycleCoroutineScopeImpl) argument, completion, 3);
                    task.target = value;
                    return task;
                }
            case 4:
                {
                    CoroutineTask task = new CoroutineTask((Flow) argument, completion, 4);
                    task.target = value;
                    return task;
                }
            case 5:
                return new CoroutineTask((OnboardingViewModel) this.target, (OnboardingSelectionOption) argument, completion, 5);
            case 6:
                {
                    CoroutineTask task = new CoroutineTask((Function2) argument, completion, 6);
                    task.target = value;
                    return task;
                }
            case 7:
                return new CoroutineTask((SGMigrationManager) this.target, (Function0) argument, completion, 7);
            case 8:
                {
                    CoroutineTask task = new CoroutineTask((Set) argument, completion, 8);
                    task.target = value;
                    return task;
                }
            case 9:
                return new CoroutineTask((TimerState) this.target, (TimerViewModel) argument, completion, 9);
            case 10:
                {
                    CoroutineTask task = new CoroutineTask((String) argument, completion, 10);
                    task.target = value;
                    return task;
                }
            default:
                {
                    CoroutineTask task = new CoroutineTask((QualityData) argument, completion, 11);
                    task.target = value;
                    return task;
                }
        }
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        switch (variant) {
            case 0:
                return ((CoroutineTask) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((CoroutineTask) create((ResultWrapper) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((CoroutineTask) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((CoroutineTask) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 4:
                {
                    ((CoroutineTask) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
                    throw null;
                }
            case 5:
                return ((CoroutineTask) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((CoroutineTask) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((CoroutineTask) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((CoroutineTask) create((Preferences) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((CoroutineTask) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((CoroutineTask) create((Response) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((CoroutineTask) create((Response) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        // matched is the false default that variants 1 and 8 return; unit stays null unless a body
        // assigns it.
        boolean matched = false;
        Unit unit = null;
        switch (variant) {
            case 0:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(result);
                    // When ads are enabled, the Mobile Ads SDK is started if needed and the
                    // billing items are loaded. Otherwise every item field is cleared and the
                    // items are flagged unavailable.
                    boolean enabled = BillingViewModel.isAdsEnabled((BillingViewModel) this.target);
                    BillingViewModel model = (BillingViewModel) this.target;
                    if (enabled) {
                        Object ready;
                        try {
                            Result.Companion companion = Result.Companion;
                            Map statuses = MobileAds.getInitializationStatus().getAdapterStatusMap();
                            // Ends up true when no adapter reports NOT_READY, including for an
                            // empty status map, and false when any adapter is NOT_READY or the map
                            // or its values are null. Example: states READY and NOT_READY give
                            // false, so initialize runs below.
                            boolean noAdapterMatches;
                            check: {
                                Collection collection;
                                if (statuses != null && (collection = statuses.values()) != null) {
                                    scan: {
                                        if (!collection.isEmpty()) {
                                            Iterator iterator = collection.iterator();
                                            // Stops at the first adapter that is not ready
                                            do {
                                                if (!iterator.hasNext()) {
                                                    break scan;
                                                }
                                            } while (((AdapterStatus) iterator.next()).getInitializationState() != AdapterStatus.State.NOT_READY);
                                            noAdapterMatches = false;
                                            break check;
                                        }
                                    }
                                    noAdapterMatches = true;
                                } else {
                                    noAdapterMatches = false;
                                }
                            }
                            ready = noAdapterMatches;
                        } catch (Throwable error) {
                            Result.Companion companion = Result.Companion;
                            ready = ResultKt.createFailure(error);
                        }
                        Boolean fallback = Boolean.FALSE;
                        Result.Companion companion = Result.Companion;
                        if (!(Boolean) (ready instanceof Result.Failure ? fallback : ready)) {
                            Application application = ((BillingViewModel) this.target).application;
                            // The Ads SDK starts itself once; a second call while it starts or after
                            // it started does nothing more.
                            MobileAds.initialize(application);
                        }
                        BillingViewModel viewModel = (BillingViewModel) this.target;
                        Set items = (Set) this.argument;
                        // The item load is handed to launchMain on the view model's scope instead
                        // of running inline, so this body can return before the items arrive.
                        CoroutinesExtensionsKt.launchMain(ViewModelKt.getViewModelScope(viewModel), new BillingLoadTask(viewModel, items, null));
                    } else {
                        // On the disabled path both cached items are cleared and null or false is
                        // posted. loaded is still posted TRUE just below, so observers see a
                        // finished but empty state.
                        model.primaryItem = null;
                        model.secondaryItem = null;
                        ((MutableLiveData) model.itemData.getValue()).postValue(null);
                        model.getDetailsData().postValue(null);
                        ((MutableLiveData) model.availableData.getValue()).postValue(Boolean.FALSE);
                    }
                    ((MutableLiveData) ((BillingViewModel) this.target).loadedData.getValue()).postValue(Boolean.TRUE);
                    unit = Unit.INSTANCE;
                    return unit;
                }
            case 1:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(result);
                    ResultWrapper current = (ResultWrapper) this.target;
                    // Returns true only if the current target is a SuccessResult whose value does
                    // not exceed the argument's; the argument is cast to SuccessResult only in
                    // that case. Example: values 3 and 5 give true, 5 and 3 give false, and a
                    // target that is not a success gives false.
                    return current instanceof SuccessResult && ((SuccessResult) current).value <= ((SuccessResult) (ResultWrapper) this.argument).value ? true : matched;
                }
            case 2:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(result);
                    // Picks at most one prompt. Nothing is written unless the current event is
                    // NONE, no fragment is attached and onboarding has been displayed.
                    BatteryAlertChecker checker = (BatteryAlertChecker) this.target;
                    FragmentManager fragmentManager = (FragmentManager) this.argument;
                    Lazy alertLazy = checker.alertData;
                    Object current = ((PaywallEventStore) alertLazy.getValue()).getValue();
                    PaywallEvent alert = PaywallEvent.NONE;
                    if (current == alert) {
                        Collection fragments = fragmentManager.getFragments();
                        // The double negation reduces to fragments.isEmpty(), so the check runs
                        // only when the fragment manager holds no fragments.
                        if (!!fragments.isEmpty() && checker.getPreferences().prefs.getBoolean("hasOnboardingDisplayedKey", false)) {
                            PaywallEventStore value = (PaywallEventStore) alertLazy.getValue();
                            // The battery alert has priority. It needs battery optimization still
                            // applied to the app and the user not having opted out of the alert.
                            if (!BatteryOptimizationExtensionsKt.isAppIgnoringBatteryOptimizations(checker.context)
                                    && !checker.getPreferences().prefs.getBoolean("doNotShowBatteryOptimizerAlertKey", false)) {
                                AppPreferences preferences = checker.getPreferences();
                                // Minutes since first launch, then minutes since the last battery alert
                                if ((System.currentTimeMillis() - preferences.getInstallDate()) / 60000L >= 7200L) {
                                    AppPreferences latest = checker.getPreferences();
                                    // The delay defaults to 1440 minutes, one day. With no stored
                                    // timestamp, the default of -1 makes the elapsed time cover
                                    // nearly the whole epoch, so a first alert passes this check.
                                    if ((System.currentTimeMillis()
                                            - latest.prefs.getLong("lastBatteryOptimizerAlertTimestampKey", -1L)) / 60000L
                                            >= checker.getPreferences().prefs.getLong("lastBatteryOptimizerAlertDelayKey", 1440L)) {
                                        alert = PaywallEvent.BATTERY_ALERT;
                                        value.setValue(alert);
                                        return Unit.INSTANCE;
                                    }
                                }
                            }
                            // Without full access, the paywall is due 86400000 ms (24 hours) after
                            // the last nag, or after the install date when no nag was recorded; if
                            // it is not due, alert stays NONE.
                            if (!CommonGlobal.INSTANCE.getHasFullAccess()) {
                                long currentTimeMillis = System.currentTimeMillis();
                                AppPreferences preferences = checker.getPreferences();
                                if (currentTimeMillis >= preferences.prefs.getLong("lastNagScreenTimestampKey", preferences.getInstallDate()) + 86400000L) {
                                    alert = PaywallEvent.PAYWALL;
                                }
                            }
                            // Reached when the battery alert is not due. alert is either PAYWALL
                            // or still NONE, and the store is written in both cases.
                            value.setValue(alert);
                            return Unit.INSTANCE;
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.target;
                    LifecycleCoroutineScopeImpl lifecycleScope = (LifecycleCoroutineScopeImpl) this.argument;
                    Lifecycle lifecycle = lifecycleScope.getLifecycle$lifecycle_common();
                    // Lifecycle states are ordered with DESTROYED below INITIALIZED, so this is
                    // false only for a destroyed lifecycle. In that case the scope's Job is
                    // cancelled instead of adding an observer to a lifecycle that will not move
                    // again.
                    if (lifecycle.getCurrentState().compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                        lifecycle.addObserver(lifecycleScope);
                    } else {
                        Job job = (Job) scope.getCoroutineContext().get(Job.Key);
                        if (job != null) {
                            job.cancel((java.util.concurrent.CancellationException) null);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.target;
                    throw null;
                }
            case 5:
                {
                    OnboardingViewModel viewModel = (OnboardingViewModel) this.target;
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(result);
                    AtomicStateFlow selections = OnboardingSteps.INSTANCE.getEmptySelectionsFlow();
                    OnboardingSelectionOption option = (OnboardingSelectionOption) this.argument;
                    Object expected;
                    Set updated;
                    // Toggles the option's key and retries until the swap succeeds
                    do {
                        Object current;
                        expected = current = selections.getValue();
                        Set currentSet = (Set) current;
                        // Edits a copy, never the set held by the flow, so a failed compareAndSet
                        // leaves the stored value untouched and the next pass starts again from a
                        // fresh read.
                        updated = CollectionsKt.toMutableSet(currentSet);
                        if (currentSet.contains(option.getId())) {
                            updated.remove(option.getId());
                        } else {
                            updated.add(option.getId());
                        }
                    } while (!selections.compareAndSet(expected, updated));
                    // The next button is enabled after any toggle, whether it adds or removes the
                    // option, unless the current step's button type is SKIP. With no current step,
                    // nothing is posted.
                    OnboardingStepSelection selection = viewModel.getCurrentStep() != null ? (OnboardingStepSelection) viewModel.getCurrentStep().getDefinition() : null;
                    if (selection != null && selection.getNextButtonType() != NextButtonType.SKIP) {
                        viewModel.getButtonLiveData().postValue(Boolean.TRUE);
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(result);
                    // The interceptor of the target scope is used both to launch the work and for
                    // the blocking wait; it is null if that context has none.
                    CoroutineContext.Element element = ((CoroutineScope) this.target).getCoroutineContext().get(ContinuationInterceptor.Key);
                    ContinuationInterceptor interceptor = (ContinuationInterceptor) element;
                    CompletableDeferred deferred = CompletableDeferredKt.CompletableDeferred((Job) null);
                    // UNDISPATCHED starts DeferredTask on the current thread at once, up to its
                    // first suspension. Work that never suspends may therefore complete the
                    // deferred before the loop is reached.
                    BuildersKt.launch(GlobalScope.INSTANCE, interceptor, CoroutineStart.UNDISPATCHED, new DeferredTask(deferred, (Function2) this.argument, null, 8));
                    Object value;
                    // Blocks until the deferred completes, retrying after interruptions
                    while (!deferred.isCompleted()) {
                        try {
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            // runBlocking runs AwaitTask with the deferred, and its result becomes
                            // the value of this body. An InterruptedException sends control back
                            // to the completion check.
                            value = BuildersKt.runBlocking(interceptor, new AwaitTask(deferred, null, 13));
                        } catch (InterruptedException interrupted) {
                            continue;
                        }
                        return value;
                    }
                    // Reached only when the deferred was already complete before any blocking
                    // wait; getCompleted then returns its value or throws its exception.
                    value = deferred.getCompleted();
                    return value;
                }
            case 7:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(result);
                    SGMigrationManager migrationManager = (SGMigrationManager) this.target;
                    // The order is fixed: main-thread tasks run first, then the background tasks
                    // are started with the callback.
                    migrationManager.runMainThreadTasks();
                    migrationManager.runBackgroundTasks((Function0) this.argument);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(result);
                    // Collects the names of every key in the Preferences passed to invoke. The
                    // list is presized from the key count, with 10 used when that count is
                    // unknown.
                    Iterable keys = ((Preferences) this.target).asMap().keySet();
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
                    for (Preferences.Key key : (Iterable<Preferences.Key>) keys) {
                        list.add(key.getName());
                    }
                    Set names = (Set) this.argument;
                    // Returns true when some name in the argument set is missing from the stored
                    // keys, and also for the shared EmptySet instance, which is compared by
                    // identity; any other empty set returns false. Example: names {a, b} against
                    // keys {a} give true, and against {a, b, c} give false.
                    if (names != EmptySet.INSTANCE) {
                        if (names == null || !names.isEmpty()) {
                            Iterator iterator = names.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    return matched;
                                }
                            } while (list.contains((String) iterator.next()));
                            matched = true;
                        }
                    } else {
                        matched = true;
                    }
                    return matched;
                }
            case 9:
                {
                    TimerViewModel timer = (TimerViewModel) this.argument;
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(result);
                    // Brings the view model in line with the given timer state. Any existing
                    // countdown is cancelled first, then a new countdown is started, the idle
                    // label is shown or the paused remainder is shown.
                    TimerState state = (TimerState) this.target;
                    if (state instanceof TimerRunning) {
                        TimerRunning running = (TimerRunning) state;
                        // Time left is derived from the saved start and duration and clamped at
                        // zero. Example: start 1000, duration 60000 and now 50000 give 11000 ms,
                        // while now 70000 gives 0.
                        long remaining = running.startTime + running.duration - System.currentTimeMillis();
                        if (remaining < 0L) {
                            remaining = 0L;
                        }
                        CountDownTimer countDownTimer = timer.countDownTimer;
                        if (countDownTimer != null) {
                            // The old countdown is stopped and cleared before a new one is
                            // assigned, so it does not keep running next to its replacement.
                            countDownTimer.cancel();
                        }
                        timer.countDownTimer = null;
                        (timer.countDownTimer = new TimerCountDown(remaining, timer)).start();
                        timer.getRunningData().setValue(Boolean.TRUE);
                    } else if (state instanceof TimerIdle) {
                        CountDownTimer countDownTimer = timer.countDownTimer;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        timer.countDownTimer = null;
                        ((MutableLiveData) timer.labelData.getValue()).postValue(timer.context.getString(com.evdanor.bedtimefan.R.string.TIMER_SET));
                        timer.getRunningData().setValue(Boolean.FALSE);
                    } else {
                        if (!(state instanceof TimerPaused)) {
                            ErrorReporter.throwNoWhenBranchMatched();
                            return unit;
                        }
                        CountDownTimer countDownTimer = timer.countDownTimer;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        timer.countDownTimer = null;
                        // A paused state only displays its stored remaining time; no countdown is
                        // started.
                        TimerViewModel.showRemaining(((TimerPaused) state).remaining, timer);
                        timer.getRunningData().setValue(Boolean.FALSE);
                    }
                    unit = Unit.INSTANCE;
                    return unit;
                }
            case 10:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(result);
                    // Builds a new Response from the builder of the Response passed to invoke.
                    // Variant 10 removes the entry under the captured key, and variant 11 puts the
                    // captured QualityData under its own key.
                    MessageBuilder builder = (ResponseBuilder) ((Response) this.target).toBuilder();
                    Collections.unmodifiableMap(((Response) builder.instance).getEntriesMap());
                    String key = (String) this.argument;
                    builder.copyOnWrite();
                    ((Response) builder.instance).getMutableEntriesMap().remove(key);
                    return (Response) builder.build();
                }
            default:
                {
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(result);
                    MessageBuilder builder = (ResponseBuilder) ((Response) this.target).toBuilder();
                    Collections.unmodifiableMap(((Response) builder.instance).getEntriesMap());
                    QualityData data = (QualityData) this.argument;
                    // Entries are keyed by the data's own key, so putting data whose key is
                    // already present replaces the earlier entry.
                    String key = data.getKey();
                    builder.copyOnWrite();
                    ((Response) builder.instance).getMutableEntriesMap().put(key, data);
                    return (Response) builder.build();
                }
        }
    }

    /**
     * Used by the variants whose target comes later from create; target stays null until create
     * assigns it.
     */
    public CoroutineTask(Object argument, Continuation completion, int variant) {
        super(2, completion);
        this.variant = variant;
        this.argument = argument;
    }
}
