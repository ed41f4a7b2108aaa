package unnamed

import android.view.View
import com.evdanor.bedtimefan.presentation.main.MainActivity
import com.evdanor.bedtimefan.shared.model.UIMusic
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import studios.slumber.common.CommonGlobal
import studios.slumber.common.purchases.domain.PurchaseTools

/**
 * One function object whose behaviour is picked by kind. first and second are the captured values
 * and p1 is the call argument, each cast per branch, so a kind paired with the wrong types fails
 * with ClassCastException only when invoked.
 */
class ActionDispatcher(
  @JvmField val kind: Int,
  @JvmField val first: Any?,
  @JvmField val second: Any?
) : Function1<Any?, Any?> {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? {
    return when (kind) {
      0 -> {
        (first as EntryDao).insertAdapter.insert(p1 as DbConnection, second as EntryRecord)
        Unit
      }
      1 -> {
        (first as HandlerScheduler).handler.removeCallbacks(second as ScheduledTask)
        Unit
      }
      2 -> {
        val callback = first as Function1<Any?, Any?>
        val target = second as ClickTarget
        p1 as View
        callback.invoke(target)
        Unit
      }
      3 -> {
        val activity = first as MainActivity
        val events = second as EventChannel
        // Acts only on ONBOARDING_ALREADY_DISPLAYED. A null or any other state leaves the activity
        // untouched. The session flow is attached before the startup event is sent, and acquired
        // items are applied last.
        if ((p1 as OnboardingState?) == OnboardingState.ONBOARDING_ALREADY_DISPLAYED) {
          (activity.onboardingViewModel.value as OnboardingViewModel).sessionStateFlow.attach(activity)
          events.send(StartupEvent())
          (activity.playbackViewModel.value as PlaybackViewModel).applyAcquiredItems(activity, CommonGlobal.acquiredItems)
        }
        Unit
      }
      4 -> {
        val file = first as File
        val producer = second as FlowProducer
        // Only a name equal to this file's name triggers a signal, and a null name never matches.
        if ((p1 as String?) == file.name) {
          val result = producer.channel.offer(Unit)
          // Falls back to a blocking send when the channel rejects the element
          if (result is FailedResult) {
            CoroutineRunner.runBlocking(EmptyCoroutineContext, BlockingSendTask(producer, Unit, null, 1))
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
        val node = first as NavNode
        val controller = (second as NavigationHost).controller
        val options = p1 as NavOptionsSpec
        val animation = options.animation
        // Both transition animations are cleared for this navigation.
        animation.enter = 0
        animation.exit = 0
        if (node is NavGraphNode) {
          val ancestors = SequenceBuilders.generate(node, StepFunction(22)).iterator()
          var onBackStack = false
          while (ancestors.hasNext()) {
            val ancestor = ancestors.next() as NavNode
            val current = controller.currentNode()
            // The graph counts as already on the back stack when any node in the sequence
            // generated from it is the parent of the current destination.
            if (ancestor == current?.parent) {
              onBackStack = true
              break
            }
          }
          // Pops up to the root destination when the graph is not on the back stack yet
          if (!onBackStack) {
            val graph = controller.graph
            if (graph == null) {
              // Without a graph the branch reports the error and makes invoke return null instead
              // of Unit.
              StandardOps.reportIllegalState("You must call setGraph() before calling getGraph()")
              return null
            }
            // The pop-up target is the last node of the sequence generated from the root graph.
            options.popUpToId = (SequenceOps.last(SequenceBuilders.generate(graph, StepFunction(23))) as NavNode).identity.id
            options.popUpToEnabled = true
          }
        }
        Unit
      }
      7 -> {
        val navigator = first as DestinationNavigator
        val options = second as NavigationOptions
        val entry = p1 as BackStackEntry
        val destination = entry.destination
        val holder = entry.argumentsHolder
        var result: Any? = null
        // This returns the same entry when navigation lands on its own destination, and a new
        // entry with default arguments merged in when it lands elsewhere. It returns null when
        // there is no destination or navigateTo returns null.
        if (destination != null) {
          val target = navigator.navigateTo(destination, holder.arguments(), options)
          if (target != null) {
            result = if (target == destination) {
              entry
            } else {
              navigator.state().createEntry(target, target.withDefaultArguments(holder.arguments()))
            }
          }
        }
        result
      }
      8 -> {
        val job: CancellableJob = first as JobHandle
        val producer = second as FlowProducer
        val signal = p1 as FinishSignal
        // The job is cancelled before the producer is finished with the signal.
        job.cancel(null)
        producer.finish(signal)
        Unit
      }
      9 -> {
        (first as SettingDao).insertAdapter.insert(p1 as DbConnection, second as SettingRecord)
        Unit
      }
      10 -> {
        PurchaseTools.handleOfferings(first as Purchases, second as String, p1 as Offerings)
      }
      11 -> {
        (first as MappingDao).insertAdapter.insert(p1 as DbConnection, second as MappingRecord)
        Unit
      }
      12 -> {
        val _first = first as ObservableValue
        val onlyIfChanged = second as Ref.BooleanRef
        val _oldValue = _first.currentValue()
        // The first call always stores because the flag starts set. After that, only a real change
        // is stored. For example, null to null is skipped, null to 5 is stored, and 5 to 5 is
        // skipped.
        if (onlyIfChanged.element || (_oldValue == null && p1 != null) || (_oldValue != null && _oldValue != p1)) {
          onlyIfChanged.element = false
          _first.updateValue(p1)
        }
        Unit
      }
      13 -> {
        (first as ObservableValue).updateValue((second as Function1<Any?, Any?>).invoke(p1))
        Unit
      }
      14 -> {
        (first as NameDao).insertAdapter.insert(p1 as DbConnection, second as NameRecord)
        Unit
      }
      15 -> {
        val _first = first as WorkState
        val _second = second as String
        val db = p1 as DbConnection
        // The value of this block is the changed-row count, so this branch returns it rather than
        // Unit. The statement is closed even if step throws.
        run {
          val _sql = "UPDATE workspec SET state=? WHERE id=?"
          val _stmt = db.prepare(_sql)
          try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, WorkStateConverter.stateToInt(_first).toLong())
            _argIndex = 2
            _stmt.bindText(_argIndex, _second)
            _stmt.step()
            ConnectionUtils.changedRowCount(db)
          } finally {
            _stmt.close()
          }
        }
      }
      16 -> {
        val _first = first as WorkData
        val _second = second as String
        val db = p1 as DbConnection
        // Unlike kind 15, this branch discards the update result and returns Unit.
        run {
          val _sql = "UPDATE workspec SET output=? WHERE id=?"
          val _stmt = db.prepare(_sql)
          try {
            var _argIndex: Int = 1
            _stmt.bindBlob(WorkDataSerializer.toByteArray(_first), _argIndex)
            _argIndex = 2
            _stmt.bindText(_argIndex, _second)
            _stmt.step()
          } finally {
            _stmt.close()
          }
        }
        Unit
      }
      17 -> {
        (first as ProgressDao).insertAdapter.insert(p1 as DbConnection, second as ProgressRecord)
        Unit
      }
      else -> {
        (first as TagDao).insertAdapter.insert(p1 as DbConnection, second as TagRecord)
        Unit
      }
    }
  }
}
