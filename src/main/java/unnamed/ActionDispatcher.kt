/*
 * Routes a single Function1 call to one of many small actions, chosen by an integer kind fixed at
 * construction, with two captured values cast to whatever that kind expects. The call argument p1
 * carries the per-call input: a database handle for the insert and update kinds, a View for the
 * click kinds, navigation options or a back stack entry for the navigation kinds, a throwable for
 * channel shutdown, or a new value for the LiveData kinds. Most kinds return Unit, while kinds 7,
 * 10 and 15 return a computed value. Casts are unchecked, so a kind paired with values of the
 * wrong types fails with ClassCastException only when it is invoked.
 */
package unnamed

import android.os.Handler
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHost
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.Dependency
import androidx.work.impl.model.DependencyDao
import androidx.work.impl.model.Preference
import androidx.work.impl.model.PreferenceDao
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.SystemIdInfoDao
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkNameDao
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.model.WorkProgressDao
import androidx.work.impl.model.WorkTag
import androidx.work.impl.model.WorkTagDao
import androidx.work.impl.model.WorkTypeConverters
import com.evdanor.bedtimefan.presentation.main.MainActivity
import com.evdanor.bedtimefan.shared.model.UIMusic
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking
import studios.slumber.common.CommonGlobal
import studios.slumber.common.purchases.domain.PurchaseTools

/**
 * Holds no state of its own beyond the three constructor values; kind 12 keeps its once-only flag
 * in the BooleanRef passed as second, so sharing that ref shares the flag.
 */
class ActionDispatcher(
  @JvmField val kind: Int,
  @JvmField val first: Any?,
  @JvmField val second: Any?
) : Function1<Any?, Any?> {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? {
    // Any kind outside 0 to 17, negative values included, falls through to the else branch, which
    // treats the pair as a WorkTagDao and a WorkTag.
    return when (kind) {
      0 -> {
        // The cast only checks that a database handle was passed; the insert itself goes through
        // the DAO in first, which receives the Dependency in second, and the same pattern holds
        // for kinds 9, 11, 14, 17 and else.
        p1 as SupportSQLiteDatabase
        (first as DependencyDao).insertDependency(second as Dependency)
        Unit
      }
      // Removes all pending posts of that Runnable from the Handler; p1 is ignored.
      1 -> {
        (first as Handler).removeCallbacks(second as Runnable)
        Unit
      }
      2 -> {
        // The View argument is only type-checked; the callback receives the captured target, not
        // the clicked view, and kind 5 works the same way with the captured music item.
        val callback = first as Function1<Any?, Any?>
        val target = second as ClickTarget
        p1 as View
        callback.invoke(target)
        Unit
      }
      3 -> {
        val activity = first as MainActivity
        val events = second as SendChannel<Any>
        // Only the already-displayed state starts anything, and any other state, null included,
        // does nothing. The session flow is attached before the StartupEvent is queued, and
        // purchased items from the global acquiredItems are applied last.
        if ((p1 as OnboardingState?) == OnboardingState.ONBOARDING_ALREADY_DISPLAYED) {
          activity.onboardingViewModel.sessionStateFlow.attach(activity)
          events.trySend(StartupEvent())
          activity.audioViewModel.applyAcquiredItems(activity, CommonGlobal.acquiredItems)
        }
        Unit
      }
      4 -> {
        val file = first as File
        val producer = second as ProducerScope<Unit>
        // Signals only when the reported name equals the watched file's name exactly, so a null
        // name never matches.
        if ((p1 as String?) == file.name) {
          val result = producer.channel.trySend(Unit)
          // Falls back to a blocking send when the channel rejects the element
          if (result.isFailure) {
            // runBlocking holds the calling thread until the suspending send completes.
            runBlocking(EmptyCoroutineContext) { producer.channel.send(Unit) }
          }
        }
        Unit
      }
      5 -> {
        val handler = first as MusicClickHandler
        val music = second as UIMusic
        p1 as View
        handler.onMusicClick(music)
        Unit
      }
      6 -> {
        val node = first as NavDestination
        val controller = (second as NavHost).navController
        val options = p1 as NavOptionsBuilder
        // Both animations are zeroed on every call, whether or not the node is a graph.
        options.anim {
          val animation = this
          animation.enter = 0
          animation.exit = 0
        }
        if (node is NavGraph) {
          // hierarchy yields the node itself and then each parent up to the root, and the loop
          // asks whether the current destination's parent is any of them. With no current
          // destination, the parent is null and no ancestor matches.
          val ancestors = node.hierarchy.iterator()
          var onBackStack = false
          while (ancestors.hasNext()) {
            val ancestor = ancestors.next()
            val current = controller.currentDestination
            if (ancestor == current?.parent) {
              onBackStack = true
              break
            }
          }
          // Pops up to the root destination when the graph is not on the back stack yet
          if (!onBackStack) {
            // Without a graph this throws "You must call setGraph() before calling getGraph()".
            val graph = controller.graph
            // The pop-up target is the graph's start destination, followed down nested graphs.
            options.popUpTo(graph.findStartDestination().id)
          }
        }
        Unit
      }
      7 -> {
        val navigator = first as DestinationNavigator
        val options = second as NavOptions?
        val entry = p1 as NavBackStackEntry
        val destination = entry.destination
        val holder = entry
        var result: Any? = null
        if (destination != null) {
          // navigateTo decides the final destination. A null result drops the entry and this kind
          // returns null, the same destination reuses the entry as it is, and a different one gets
          // a new back stack entry whose arguments include that destination's defaults.
          val target = navigator.navigateTo(destination, holder.arguments, options)
          if (target != null) {
            result = if (target == destination) {
              entry
            } else {
              navigator.state().createBackStackEntry(target, target.addInDefaultArgs(holder.arguments))
            }
          }
        }
        result
      }
      8 -> {
        val job: Job = first as Job
        val producer = second as ProducerScope<Any?>
        val signal = p1 as Throwable?
        job.cancel(null)
        producer.close(signal)
        Unit
      }
      9 -> {
        p1 as SupportSQLiteDatabase
        (first as PreferenceDao).insertPreference(second as Preference)
        Unit
      }
      10 -> {
        // Returns whatever the sync call returns, unlike the Unit-returning kinds.
        PurchaseTools.syncAppsFlyerId(first as Purchases, second as String, p1 as Offerings)
      }
      11 -> {
        p1 as SupportSQLiteDatabase
        (first as SystemIdInfoDao).insertSystemIdInfo(second as SystemIdInfo)
        Unit
      }
      12 -> {
        val _first = first as MutableLiveData<Any?>
        val onlyIfChanged = second as Ref.BooleanRef
        val _oldValue = _first.value
        // The first call sets the value regardless of equality, and later calls set it only when
        // it differs. For example, the values null, null, 5, 5 in turn set null once and 5 once.
        if (onlyIfChanged.element || (_oldValue == null && p1 != null) || (_oldValue != null && _oldValue != p1)) {
          onlyIfChanged.element = false
          _first.value = p1
        }
        Unit
      }
      13 -> {
        (first as MutableLiveData<Any?>).value = (second as Function1<Any?, Any?>).invoke(p1)
        Unit
      }
      14 -> {
        p1 as SupportSQLiteDatabase
        (first as WorkNameDao).insert(second as WorkName)
        Unit
      }
      15 -> {
        val _first = first as WorkInfo.State
        val _second = second as String
        val db = p1 as SupportSQLiteDatabase
        run {
          // The state is bound as its integer form from WorkTypeConverters and the row is found by
          // id. The statement is closed even if the update throws, and the try block's value, the
          // affected row count, is what this kind returns.
          val _sql = "UPDATE workspec SET state=? WHERE id=?"
          val _stmt = db.compileStatement(_sql)
          try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, WorkTypeConverters.stateToInt(_first).toLong())
            _argIndex = 2
            _stmt.bindString(_argIndex, _second)
            _stmt.executeUpdateDelete()
          } finally {
            _stmt.close()
          }
        }
      }
      16 -> {
        val _first = first as Data
        val _second = second as String
        val db = p1 as SupportSQLiteDatabase
        run {
          // Data is bound in its serialized byte form; unlike kind 15, this kind returns Unit.
          val _sql = "UPDATE workspec SET output=? WHERE id=?"
          val _stmt = db.compileStatement(_sql)
          try {
            var _argIndex: Int = 1
            _stmt.bindBlob(_argIndex, _first.toByteArray())
            _argIndex = 2
            _stmt.bindString(_argIndex, _second)
            _stmt.executeUpdateDelete()
          } finally {
            _stmt.close()
          }
        }
        Unit
      }
      17 -> {
        p1 as SupportSQLiteDatabase
        (first as WorkProgressDao).insert(second as WorkProgress)
        Unit
      }
      else -> {
        p1 as SupportSQLiteDatabase
        (first as WorkTagDao).insert(second as WorkTag)
        Unit
      }
    }
  }
}
