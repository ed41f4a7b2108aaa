/*
 * Packs many small, unrelated lambdas into one Function0 class: the integer tag picks a branch in
 * invoke, and that branch casts target to the type it needs. Most branches then build, open,
 * release or look up one thing. A tag paired with a target of the wrong type fails with
 * ClassCastException at the cast. Nothing is cached here, so every call reruns its branch: the
 * view and database helper branches give a new object each time. Branches that only cause an
 * effect return Unit.
 */
package unnamed

import android.app.Application
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.fragment.NavHostFragment
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.airbnb.lottie.LottieAnimationView
import com.evdanor.bedtimefan.R
import kotlinx.coroutines.flow.distinctUntilChanged
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import studios.slumber.common.extensions.context
import studios.slumber.common.extensions.toColorStateList
import studios.slumber.common.media.PreviewMediaViewModel
import studios.slumber.common.permission.NotificationsPermissionValidator
import java.io.File
import java.io.IOException
import java.util.UUID

/** A lazily evaluated value whose body is chosen by [tag]. */
class TaggedThunk(
  /** Selects which body [invoke] runs. */
  @JvmField val tag: Int,
  /** Holds the runtime value this `TaggedThunk` refers to. */
  @JvmField val target: Any?
) : Function0<Any?> {

  /**
   * The result type depends on the tag, so the caller must know what to cast it to. Any tag above
   * 28, or below 0, falls to the else branch, which needs an IdentifierGenerator target.
   */
  override fun invoke(): Any? {
    return when (tag) {
      // Each call gives a new iterator that starts at the first element.
      0 -> (target as Array<*>).iterator()
      1 -> {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // branch must run only while it is attached.
        val context = (target as AboutDialogFragment).requireContext()
        AppPreferences(context)
      }
      2 -> (target as Iterable<*>).iterator()
      3 -> (target as DatabaseDriverFactory).open(":memory:")
      4 -> {
        (target as DeferredRunController).jobHolder = null
        Unit
      }
      5 -> {
        val sceneFactory = target as SceneViewFactory
        // With attachToRoot false, the parent only supplies layout params, and the inflated layout
        // itself is returned as root.
        val root = sceneFactory.inflater.inflate(R.layout.view_crickets, sceneFactory.parent, false)
        // id always holds the view being looked up at that moment, so the message names the first
        // one missing. For example, if both duck and grass views are found but the background is
        // not, id is imageViewBackground.
        var id = R.id.duckFlightLottieView
        val duckFlight = ViewLookup.findChildViewById(root, R.id.duckFlightLottieView) as LottieAnimationView?
        if (duckFlight != null) {
          id = R.id.grassWindLottieView
          val grassWind = ViewLookup.findChildViewById(root, R.id.grassWindLottieView) as LottieAnimationView?
          if (grassWind != null) {
            id = R.id.imageViewBackground
            // The background image is only checked to be present and is not kept in the binding.
            if ((ViewLookup.findChildViewById(root, R.id.imageViewBackground) as ImageView?) != null) {
              id = R.id.lakeRipplesLottieView
              val lakeRipples = ViewLookup.findChildViewById(root, R.id.lakeRipplesLottieView) as LottieAnimationView?
              if (lakeRipples != null) {
                // The layout's root view must be a ConstraintLayout, or this cast fails.
                return CricketsSceneBinding(root as ConstraintLayout, duckFlight, grassWind, lakeRipples)
              }
            }
          }
        }
        // Reached only when a lookup returned null; getResourceName gives the full
        // package:type/entry name of the missing id. The null below only gives the branch a value.
        ErrorReporter.throwNullPointer("Missing required view with ID: " + root.resources.getResourceName(id))
        null
      }
      6 -> {
        // Builds the preferences on the Application rather than on a view or activity context.
        val application = (target as AndroidViewModel).getApplication<Application>()
        AppPreferences(application)
      }
      7 -> {
        val fanFactory = target as FanSceneFactory
        val root = fanFactory.inflater.inflate(R.layout.view_fan, fanFactory.parent, false)
        // Here id starts at the background and is switched only in the else branch. A missing fan
        // view therefore reports fanLottieView, while a present fan with a missing background
        // reports imageViewBackground.
        var id = R.id.imageViewBackground
        val fanView = ViewLookup.findChildViewById(root, R.id.fanLottieView) as LottieAnimationView?
        if (fanView != null) {
          if ((ViewLookup.findChildViewById(root, R.id.imageViewBackground) as ImageView?) != null) {
            val binding = FanSceneBinding(root as ConstraintLayout, fanView)
            // The animation and listener are set before the binding is returned, so callers
            // receive a configured fan view.
            fanView.setAnimation(fanFactory.animation)
            fanView.addAnimatorListener(SceneAnimatorListener(fanFactory, 1))
            return binding
          }
        } else {
          id = R.id.fanLottieView
        }
        ErrorReporter.throwNullPointer("Missing required view with ID: " + root.resources.getResourceName(id))
        null
      }
      8 -> {
        val file = target as File
        // Removal runs under the registry's lock, so it cannot interleave with other code that
        // holds the same lock. The key is the absolute path, so entries must be stored the same
        // way for this to find them.
        synchronized(ActiveFileRegistry.lock) {
          ActiveFileRegistry.activeFiles.remove(file.absolutePath)
        }
        Unit
      }
      9 -> {
        val sceneFactory = target as SceneViewFactory
        // The same lookup chain as the crickets scene, over eleven views in order. Only the fire,
        // river and three star views go into the binding; the guidelines and static images are
        // only checked to be present.
        val root = sceneFactory.inflater.inflate(R.layout.view_fire, sceneFactory.parent, false)
        var id = R.id.fireLottieView
        val fire = ViewLookup.findChildViewById(root, R.id.fireLottieView) as LottieAnimationView?
        if (fire != null) {
          id = R.id.horizontalGuideline
          if ((ViewLookup.findChildViewById(root, R.id.horizontalGuideline) as Guideline?) != null) {
            id = R.id.imageViewBackTrees
            if ((ViewLookup.findChildViewById(root, R.id.imageViewBackTrees) as ImageView?) != null) {
              id = R.id.imageViewBackground
              if ((ViewLookup.findChildViewById(root, R.id.imageViewBackground) as ImageView?) != null) {
                id = R.id.imageViewFrontTrees
                if ((ViewLookup.findChildViewById(root, R.id.imageViewFrontTrees) as ImageView?) != null) {
                  id = R.id.imageViewTent
                  if ((ViewLookup.findChildViewById(root, R.id.imageViewTent) as ImageView?) != null) {
                    id = R.id.riverLottieView
                    val river = ViewLookup.findChildViewById(root, R.id.riverLottieView) as LottieAnimationView?
                    if (river != null) {
                      id = R.id.stars1LottieView
                      val stars1 = ViewLookup.findChildViewById(root, R.id.stars1LottieView) as LottieAnimationView?
                      if (stars1 != null) {
                        id = R.id.stars2LottieView
                        val stars2 = ViewLookup.findChildViewById(root, R.id.stars2LottieView) as LottieAnimationView?
                        if (stars2 != null) {
                          id = R.id.stars3LottieView
                          val stars3 = ViewLookup.findChildViewById(root, R.id.stars3LottieView) as LottieAnimationView?
                          if (stars3 != null) {
                            id = R.id.verticalGuideline
                            if ((ViewLookup.findChildViewById(root, R.id.verticalGuideline) as Guideline?) != null) {
                              return FireSceneBinding(root as ConstraintLayout, fire, river, stars1, stars2, stars3)
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
        ErrorReporter.throwNullPointer("Missing required view with ID: " + root.resources.getResourceName(id))
        null
      }
      10 -> {
        val holder = target as DatabaseOpenHelperHolder
        val name = holder.name
        val openHelper: SupportSQLiteOpenHelper
        // Only a named database with the no-backup flag is placed under noBackupFilesDir by
        // absolute path. Otherwise the name goes through unchanged, and a null name gives an
        // in-memory database.
        if (name != null && holder.useNoBackupDirectory) {
          val databaseFile = File(holder.context.noBackupFilesDir, name)
          openHelper = FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(holder.context)
            .name(databaseFile.absolutePath).callback(holder.callback).allowDataLossOnRecovery(holder.allowDataLossOnRecovery).build())
        } else {
          openHelper = FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(holder.context)
            .name(holder.name).callback(holder.callback).allowDataLossOnRecovery(holder.allowDataLossOnRecovery).build())
        }
        // The write-ahead setting is applied on the helper before any caller opens the database
        // through it.
        openHelper.setWriteAheadLoggingEnabled(holder.writeAheadLoggingEnabled)
        openHelper
      }
      11 -> target as List<*>
      12 -> {
        val connection = target as Http2Connection
        // Only IOException is caught; any other exception from the write reaches the caller.
        try {
          connection.writer.ping(false, 2, 0)
        } catch (e: IOException) {
          val errorCode = ErrorCode.PROTOCOL_ERROR
          // okhttp keeps its failConnection private: shut down with the error code, then close.
          connection.shutdown(errorCode)
          connection.close()
        }
        Unit
      }
      13 -> {
        val state = (target as ObjectCache).state
        // True before start or after finish, so it is false only while the state is running.
        !state.isStarted() || state.isFinished()
      }
      14 -> {
        val fragment = target as SessionListFragment
        DispatcherPair(ReferenceDispatcher(10, fragment), ReferenceDispatcher(11, fragment))
      }
      // requireActivity throws if the fragment is detached, and the activity must be a
      // ComponentActivity for this cast.
      15 -> ActivityScopes.of((target as Fragment).requireActivity() as ComponentActivity)
      16 -> ActivityScopes.of((target as HomeFragment).requireActivity() as ComponentActivity)
      17 -> {
        val source = target as StateSource
        // The source's values as they arrive, each repeat of the previous value dropped.
        source.store.distinctUntilChanged()
      }
      18 -> {
        (target as PendingAction).execute()
        Unit
      }
      // The color is resolved from the holder's context on every call, so it follows the current
      // theme and configuration.
      19 -> (target as MusicItemViewHolder).context().getColor(R.color.musicColorMask).toColorStateList()
      20 -> {
        // The SavedStateHandle is available only between being added to the back stack and being
        // destroyed; the served NavBackStackEntry checks both and keeps the handle in a view model
        // under the default key of its class, so every lookup receives the same instance.
        (target as NavBackStackEntry).savedStateHandle
      }
      21 -> NavDeepLink(target as String)
      22 -> {
        // The served NavHostFragment builds its NavHostController once the fragment is attached:
        // the fragment's lifecycle and view-model store (a new store only while the back queue is
        // empty), the dialog and fragment navigators (in the fragment's container, or the default
        // container when its id is 0 or -1), the state saved under the
        // "android-support-nav:fragment:navControllerState" key and the graph restored from
        // "android-support-nav:fragment:graphId" or else given in its arguments.
        (target as NavHostFragment).navController
      }
      23 -> NotificationsPermissionValidator.resolve(target as NotificationsPermissionValidator)
      24 -> ActivityScopes.of((target as Fragment).requireActivity() as ComponentActivity)
      25 -> {
        // Reads the store's current value once, without waiting. A missing key counts as false, so
        // a first run gives RUNNING_ONBOARDING.
        val preferences = (target as OnboardingViewModel2).sessionStore.value
        val state = if (preferences.prefs.getBoolean("hasOnboardingDisplayedKey", false))
          OnboardingState.ONBOARDING_ALREADY_DISPLAYED
        else OnboardingState.RUNNING_ONBOARDING
        StateFlowValue(state)
      }
      26 -> ActivityScopes.of((target as TestDialogFragment).requireActivity() as ComponentActivity)
      27 -> {
        @Suppress("UNCHECKED_CAST")
        val file = (target as () -> File).invoke()
        val name = file.name
        // With no dot, substringAfterLast returns the empty default. For example,
        // "user.preferences_pb" passes, while "user.pb" and "user" both throw.
        if (name.substringAfterLast('.', "") == "preferences_pb") {
          file.absoluteFile
        } else {
          throw IllegalStateException("File extension for file: " + file + " does not match required extension for Preferences file: preferences_pb")
        }
      }
      28 -> PreviewMediaViewModel.audioManagerOf(target as PreviewMediaViewModel)
      else -> {
        target as IdentifierGenerator
        // target is cast only to check its type. Each call returns a new random UUID in its
        // hyphenated 36-character string form.
        UUID.randomUUID().toString()
      }
    }
  }
}
