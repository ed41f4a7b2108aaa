/*
 * Runs sixteen kinds of background coroutine bodies through one suspend lambda, choosing the body
 * by kind and keeping its input in payload. A caller starts it through invoke with a scope. invoke
 * builds a fresh copy through create and then drives invokeSuspend. Each body suspends at one
 * point, or two for kind 12, and records where to resume in label, so a resumption re-enters the
 * same branch at the next step. Bodies include endless collection of player, access and event
 * flows, delayed analytics logging, preference migration, preview downloads and joining jobs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.evdanor.bedtimefan.shared.BedtimeFanPlayer

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

import okhttp3.ResponseBody

import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.AnalyticsExecutorInterface
import studios.slumber.common.analytics.Event
import studios.slumber.common.media.FileDownloadApi
import studios.slumber.common.media.PreviewConfig
import studios.slumber.common.media.PreviewMediaViewModel
import studios.slumber.common.media.DownloadStateCollector
import studios.slumber.common.media.saveFile

/**
 * Arity 2 matches invoke's scope and continuation. Each kind expects its own payload type, so a
 * payload of the wrong type for its kind fails with ClassCastException in create.
 */
internal class BackgroundTask(@JvmField val payload: Any?, completion: Continuation<*>?, @JvmField val kind: Int) :
    SuspendLambda(2, completion as? Continuation<Any?>), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Resume point: 0 before the first step, 1 after the first suspension, and 2 only for kind 12
     * after collection of the saved-file flow begins. Any other value makes the branch throw
     * IllegalStateException.
     */
    @JvmField
    var label = 0

    /**
     * Copies kind and payload into a new instance bound to the new completion, casting payload
     * back to its kind's type. value, the scope, is ignored. Any kind above 14 is treated as 15
     * and needs a PendingWork payload.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0 -> BackgroundTask(payload as PlayerStateSubscriber, completion, 0)
            1 -> BackgroundTask(payload as Event, completion, 1)
            2 -> BackgroundTask(payload as ScopedJobHolder, completion, 2)
            3 -> BackgroundTask(payload as ConstraintTrackingWorker, completion, 3)
            4 -> BackgroundTask(payload as FlowCollector<*>, completion, 4)
            5 -> BackgroundTask(payload as RefreshTask, completion, 5)
            6 -> BackgroundTask(payload as PreferenceStore, completion, 6)
            7 -> BackgroundTask(payload as SoundPreferenceMigrator, completion, 7)
            8 -> BackgroundTask(payload as AppStartViewModel, completion, 8)
            9 -> BackgroundTask(payload as PendingRequest, completion, 9)
            10 -> BackgroundTask(payload as OnboardingViewModel2, completion, 10)
            11 -> BackgroundTask(payload as DelayedActionHost, completion, 11)
            12 -> BackgroundTask(payload as PreviewMediaViewModel, completion, 12)
            13 -> BackgroundTask(payload as Job, completion, 13)
            14 -> BackgroundTask(payload as PlayerEventSubscriber, completion, 14)
            else -> BackgroundTask(payload as PendingWork, completion, 15)
        }
    }

    /**
     * A fresh instance is made for every call so its label starts at 0. That instance runs until
     * its first suspension or until it ends.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return when (kind) {
            // These collect flows that never complete.
            8, 10 -> {
                (create(scope, completion) as BackgroundTask).invokeSuspend(Result.success(Unit))
                // The body's own return is dropped, so the caller sees COROUTINE_SUSPENDED for
                // these kinds even if collect returned at once.
                COROUTINE_SUSPENDED
            }
            else -> (create(scope, completion) as BackgroundTask).invokeSuspend(Result.success(Unit))
        }
    }

    // Starts a suspending call with this lambda as its continuation; returns its result or COROUTINE_SUSPENDED.
    private fun startSuspending(block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(this)

    /**
     * Dispatches on kind, then on label. Each step first calls getOrThrow, so a failure from the
     * awaited call is rethrown here and not ignored.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> when (label) {
                0 -> {
                    result.getOrThrow()
                    // With no player instance the task ends at once with Unit and nothing is
                    // collected.
                    val flow = BedtimeFanPlayer.instance?.state ?: return Unit
                    this.label = 1
                    // Suspension is reported whatever collect returns, because this collection is
                    // treated as never ending normally.
                    startSuspending { flow.collect(StateCollector(0, payload as PlayerStateSubscriber)) }
                    return COROUTINE_SUSPENDED
                }
                1 -> {
                    result.getOrThrow()
                    // Resuming here means the endless collection returned, which the code treats
                    // as impossible by throwing.
                    throw KotlinNothingValueException()
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The delay is read once, when the task starts, so a later change to
                        // delayDurationMs does not affect this event.
                        val delayMillis = AnalyticsCoordinator.delayDurationMs
                        this.label = 1
                        // If delay finished without suspending, control falls through to logging
                        // in this same call and does not wait for a resume.
                        if (startSuspending { delay(delayMillis) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val event = payload as Event
                // Each registered executor gets the same event, in iteration order. An exception
                // from one executor propagates and stops the remaining ones.
                for (executor: AnalyticsExecutorInterface in AnalyticsCoordinator.executors) {
                    executor.logEvent(event)
                }
                return Unit
            }
            2 -> {
                val holder = payload as ScopedJobHolder
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        this.label = 1
                        // Waits five seconds before deciding whether the shared job is still
                        // needed.
                        if (startSuspending { delay(5000L) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Cancels only if the usage count is zero or below after the wait. For example, a
                // count of 1 leaves the job running and the holder unchanged.
                if ((holder.state as UsageCounter).count <= 0) {
                    val job: Job? = holder.job as Job?
                    job?.cancel(null)
                    holder.job = null
                }
                return Unit
            }
            3 -> when (label) {
                0 -> {
                    result.getOrThrow()
                    this.label = 1
                    // This returns whatever doWork returns, which may be COROUTINE_SUSPENDED; the
                    // resumed value is then returned from label 1.
                    return startSuspending { (payload as ConstraintTrackingWorker).doWork() }
                }
                1 -> return result.getOrThrow()
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            4 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = payload as FlowCollector<Any?>
                        this.label = 1
                        // Emits a single Signal.DEFAULT into the collector and then finishes.
                        if (startSuspending { collector.emit(Signal.DEFAULT) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            5 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val task = payload as RefreshTask
                        this.label = 1
                        // The result of refresh is not used; the task ends with Unit once refresh
                        // returns.
                        if (startSuspending { task.refresh() } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            6 -> {
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val data = (payload as PreferenceStore).dataStore.data
                        this.label = 1
                        // Reads only the first preferences snapshot. firstOrNull gives null if the
                        // flow completes without emitting.
                        value = startSuspending { data.firstOrNull() }
                        if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A null snapshot yields an empty map, so the caller always receives a map.
                val snapshot = value as Preferences?
                return if (snapshot != null) snapshot.asMap() else emptyMap<Preferences.Key<*>, Any>()
            }
            7 -> {
                val myself = payload as SoundPreferenceMigrator
                val context: Context = myself.context
                // The run block lets the fan-key step stop early with return@run while the
                // music-key step and setMigrated below still run.
                run {
                    val storedFan: Any?
                    when (label) {
                        0 -> {
                            result.getOrThrow()
                            // A missing value reads as the empty string, which counts as one of
                            // the allowed keys below.
                            val soundKey = myself.prefs().getString("lastPlayedSoundKey", "")
                            // An old FAN value is rewritten to DESK_FAN right away. soundKey still
                            // holds FAN, so the check below ends the fan step without reading the
                            // legacy store.
                            if (soundKey == "FAN") {
                                val preferences: SharedPreferences = myself.prefs()
                                val edit = preferences.edit()
                                edit.putString("lastPlayedSoundKey", "DESK_FAN")
                                edit.commit()

                                Logger.leaveTrace("FAN/DESK_FAN migration executed!", context = context)
                            }
                            // Only the three fan keys or an empty key go on to read the legacy
                            // store; any other sound key ends the fan step here.
                            if (soundKey !in arrayOf("DESK_FAN", "FLOOR_FAN", "BOX_FAN", "")) {
                                return@run
                            }
                            val data = (myself.legacyStore.value as DataStore<Preferences>).data
                            this.label = 1
                            // Takes the first value of TransformingFlow over the legacy data.
                            // first throws NoSuchElementException if that flow completes without
                            // emitting.
                            storedFan = startSuspending { TransformingFlow(data, 7).first() }
                            if (storedFan === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        }
                        1 -> storedFan = result.getOrThrow()
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Maps legacy names to current keys; for example, LARGE_FLOOR becomes
                    // FLOOR_FAN. A null or any other value leaves the stored sound key unchanged,
                    // even when that key is empty.
                    when (storedFan as String?) {
                        "DESK" -> {
                            val edit = myself.prefs().edit()
                            edit.putString("lastPlayedSoundKey", "DESK_FAN")
                            edit.commit()
                        }
                        "LARGE_FLOOR" -> {
                            val edit = myself.prefs().edit()
                            edit.putString("lastPlayedSoundKey", "FLOOR_FAN")
                            edit.commit()
                        }
                        "BOX" -> {
                            val edit = myself.prefs().edit()
                            edit.putString("lastPlayedSoundKey", "BOX_FAN")
                            edit.commit()
                        }
                    }
                }
                // This runs for every sound key, including those that ended the fan step early.
                if (myself.prefs().getString("lastPlayedMusicKey", "") == "MUSIC_OFF") {
                    val edit = myself.prefs().edit()
                    edit.remove("lastPlayedMusicKey")
                    edit.commit()

                    Logger.leaveTrace("MUSIC_OFF migration executed!", context = context)
                }
                // The flag is set only after both steps finish. An exception earlier in this
                // branch leaves it unset.
                myself.setMigrated(true)
                return Unit
            }
            8 -> when (label) {
                0 -> {
                    result.getOrThrow()
                    val flow = CommonGlobal.hasFullAccessFlow
                    // StateCollector kind 3 receives each value of hasFullAccessFlow together with
                    // the view model.
                    val collector = StateCollector(3, payload as AppStartViewModel)
                    this.label = 1
                    startSuspending { flow.collect(collector) }
                    return COROUTINE_SUSPENDED
                }
                1 -> {
                    result.getOrThrow()
                    throw KotlinNothingValueException()
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            9 -> when (label) {
                0 -> {
                    result.getOrThrow()
                    val channel = (payload as PendingRequest).channel
                    this.label = 1
                    // Returns the first value received from the channel. If receive suspends, that
                    // value comes back as the resumed result under label 1.
                    return startSuspending { channel.receive() }
                }
                1 -> return result.getOrThrow()
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            10 -> when (label) {
                0 -> {
                    result.getOrThrow()
                    val flow = GlobalFlows.events
                    // Same endless pattern as kind 8, collecting GlobalFlows.events through
                    // StateCollector kind 4.
                    val collector = StateCollector(4, payload as OnboardingViewModel2)
                    this.label = 1
                    startSuspending { flow.collect(collector) }
                    return COROUTINE_SUSPENDED
                }
                1 -> {
                    result.getOrThrow()
                    throw KotlinNothingValueException()
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            11 -> {
                // After the wait, the host's current action value is read and triggered. The
                // action is looked up at that moment, not when the task started.
                val host = payload as DelayedActionHost
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The delay is read before suspending, so a later change to delayMillis
                        // does not alter this wait.
                        val delayMillis = host.delayMillis
                        this.label = 1
                        if (startSuspending { delay(delayMillis) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                (host.action.value as DelayedAction).trigger()
                return Unit
            }
            12 -> {
                val viewModel = payload as PreviewMediaViewModel
                val response: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val serviceApi: FileDownloadApi = viewModel.serviceApi
                        // Without a config or a url, no download starts and the task ends with
                        // Unit.
                        val url = viewModel.config?.url ?: return Unit
                        val urlApiKey = viewModel.config?.urlApiKey
                        this.label = 1
                        // urlApiKey may be null and is passed on as it is.
                        response = startSuspending { serviceApi.download(url, urlApiKey) }
                        if (response === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> response = result.getOrThrow()
                    // Reached when collection of the saved-file flow suspended and later resumed;
                    // nothing is left to do.
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The config is read again after the download, because it can differ from the one
                // used to start the request.
                val config: PreviewConfig? = viewModel.config
                // If the config or its uri is gone after the download, the response is closed and
                // nothing is saved.
                val uri: Uri = config?.uri ?: run {
                    (response as ResponseBody).close()
                    return Unit
                }
                // The flow returned by saveFile is collected into DownloadStateCollector for the
                // view model. Label 2 marks this second suspension point.
                val file = (response as ResponseBody).saveFile(uri)
                this.label = 2
                if (startSuspending { file.collect(DownloadStateCollector(viewModel)) } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return Unit
            }
            13 -> when (label) {
                0 -> {
                    result.getOrThrow()
                    val task: Job = payload as Job
                    this.label = 1
                    // Resumes when the job completes, whether normally or through cancellation,
                    // and returns join's result.
                    return startSuspending { task.join() }
                }
                1 -> return result.getOrThrow()
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            14 -> when (label) {
                0 -> {
                    result.getOrThrow()
                    // Same pattern as kind 0, but over timerState with StateCollector kind 6. With
                    // no player instance the task returns Unit at once.
                    val flow = BedtimeFanPlayer.instance?.timerState ?: return Unit
                    this.label = 1
                    startSuspending { flow.collect(StateCollector(6, payload as PlayerEventSubscriber)) }
                    return COROUTINE_SUSPENDED
                }
                1 -> {
                    result.getOrThrow()
                    throw KotlinNothingValueException()
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            else -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val work = payload as PendingWork
                        this.label = 1
                        // The result of perform is dropped and the task ends with Unit.
                        if (startSuspending { work.perform() } === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }
}
