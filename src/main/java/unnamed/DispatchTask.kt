/*
 * Runs one of nine argument-free actions, chosen by kind, on the held value, wherever a () -> Any?
 * callback is expected. Most kinds cast value to a single type and return a derived object or
 * Unit, while kind 4 returns value unchanged. The last kind enqueues a WorkManager continuation.
 * It rejects chains whose own ids appear among their prerequisites, writes the chain to the
 * database inside a transaction, and schedules work only when that write reports it is needed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.content.SharedPreferences

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory as FactoryOwner
import androidx.lifecycle.LifecycleOwner as LifecycleHost
import androidx.work.impl.Schedulers as WorkScheduling
import androidx.work.impl.WorkContinuationImpl as WorkChain
import androidx.work.impl.WorkDatabase
import androidx.work.impl.utils.EnqueueRunnable as ChainEnqueuer
import androidx.work.impl.utils.checkContentUriTriggerWorkerLimits

import com.google.android.play.core.review.ReviewManagerFactory
import com.midetec.sgplayerandroid.MideTecPlayer

import java.util.HashSet

import studios.slumber.common.Logger
import studios.slumber.common.migration.SGMigrationManager

class DispatchTask(@JvmField val kind: Int, @JvmField val value: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val el: SGMigrationManager = value as SGMigrationManager
                return el.runMainThreadTasks()
            }
            1 -> {
                val el: FactoryOwner = value as FactoryOwner
                return el.defaultViewModelProviderFactory
            }
            2 -> {
                // The cast needs a PermissionBottomSheet even though only its lifecycle is used. A
                // new observer is added on every run.
                val el: LifecycleHost = value as PermissionBottomSheet
                el.lifecycle.addObserver(LifecycleCallback(0, el))
                return Unit
            }
            3 -> {
                val viewModel = (value as ReviewHost).getViewModel()
                val reviewManager = viewModel.getReviewManager()
                val timestamp = System.currentTimeMillis()
                val editor: SharedPreferences.Editor = reviewManager.prefs.edit()
                // Stores the prompt time in epoch milliseconds and also sends it as a string user
                // property.
                editor.putLong("minutesSinceInAppReviewPromptKey", timestamp)
                editor.commit()
                val context: Context = reviewManager.context
                Logger.updateUserProperties(
                    context,
                    mapOf("lastInAppReviewPromptTimestamp" to timestamp.toString())
                )

                val criteria = viewModel.criteria.value as List<*>
                // Advances the met-criteria index by one but never past the last criterion. For
                // example, a stored 2 with 4 criteria gives min(3, 3) = 3, and a stored 3 stays 3.
                // With an empty list, lastIndex is -1, so the index becomes -1.
                viewModel.getReviewManager().setMetReviewPromptCriteriaIndex(
                    Math.min(
                        viewModel.getReviewManager().prefs.getInt("metReviewPromptCriteriaIndexKey", 0) + 1,
                        criteria.lastIndex
                    )
                )

                Logger.leaveTrace("Did request for user Review.")
                return Unit
            }
            4 -> {
                return value
            }
            5 -> {
                val el: ReducibleState = value as ReducibleState

                return StateReducers.reduce(el, el.current)
            }
            6 -> {
                val el: MideTecPlayer = value as MideTecPlayer
                // The player is passed to initialize as its own argument.
                return el.initialize(el)
            }
            7 -> {
                val el: Fragment = value as ReviewPromptFragment

                return ReviewManagerFactory.create(el.requireContext())
            }
            else -> {
                val el: WorkChain = value as WorkChain

                val workManager = el.workManagerImpl
                val ids = HashSet<Any?>()
                ids.addAll(el.ids)

                // A cycle exists when any of this continuation's ids is also one of its
                // prerequisites; for example, ids {a} with prerequisites {a, b} is a cycle.
                val prerequisiteIds = WorkChain.prerequisitesFor(el)
                var hasCycle = false
                for (id in ids) {
                    if (prerequisiteIds.contains(id as String)) {
                        hasCycle = true
                        break
                    }
                }
                if (!hasCycle) {
                    ids.removeAll(el.ids)
                    val database: WorkDatabase = workManager.workDatabase
                    val configuration = workManager.configuration
                    // The limit check and the insertion share one transaction. If either throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls the writes
                    // back.
                    database.beginTransaction()
                    val needsScheduling: Boolean
                    try {
                        checkContentUriTriggerWorkerLimits(database, configuration, el)
                        needsScheduling = ChainEnqueuer.addToDatabase(el)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                    // Scheduling runs only after the transaction has ended, so the schedulers read
                    // committed rows.
                    if (needsScheduling) {
                        WorkScheduling.schedule(configuration, workManager.workDatabase, workManager.schedulers)
                    }
                    return Unit
                } else {
                    throw IllegalStateException("WorkContinuation has cycles ($el)")
                }
            }
        }
    }
}
