package unnamed

import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieAnimationView
import com.evdanor.bedtimefan.R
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
   * Each tag casts target to one fixed type, so a mismatched pair throws ClassCastException. Any
   * tag outside 0 to 28 expects an IdentifierGenerator and returns a fresh random UUID string.
   */
  override fun invoke(): Any? {
    return when (tag) {
      0 -> (target as Array<*>).iterator()
      1 -> {
        val context = (target as AboutDialogFragment).requireContext()
        AppPreferences(context)
      }
      2 -> (target as Iterable<*>).iterator()
      // ":memory:" is the SQLite name for a database held only in memory and discarded on close.
      3 -> (target as DatabaseDriverFactory).open(":memory:")
      4 -> {
        (target as DeferredRunController).jobHolder = null
        Unit
      }
      5 -> {
        val sceneFactory = target as SceneViewFactory
        // attachToRoot is false, so the parent only supplies layout params. The caller must add
        // the root itself.
        val root = sceneFactory.inflater.inflate(R.layout.view_crickets, sceneFactory.parent, false)
        var id = R.id.duckFlightLottieView
        // `id` always holds the view being checked, so the failure message names the first missing
        // view in check order. Reordering the checks changes which view is reported.
        val duckFlight = ViewLookup.findView(root, R.id.duckFlightLottieView) as LottieAnimationView?
        if (duckFlight != null) {
          id = R.id.grassWindLottieView
          val grassWind = ViewLookup.findView(root, R.id.grassWindLottieView) as LottieAnimationView?
          if (grassWind != null) {
            id = R.id.imageViewBackground
            // This and the other ImageView and Guideline lookups only check that the view is
            // present. They are not passed to the binding.
            if ((ViewLookup.findView(root, R.id.imageViewBackground) as ImageView?) != null) {
              id = R.id.lakeRipplesLottieView
              val lakeRipples = ViewLookup.findView(root, R.id.lakeRipplesLottieView) as LottieAnimationView?
              if (lakeRipples != null) {
                return CricketsSceneBinding(root as ConstraintLayout, duckFlight, grassWind, lakeRipples)
              }
            }
          }
        }
        // The null below is returned only if the reporter call returns.
        ErrorReporter.throwNullPointer("Missing required view with ID: " + root.resources.getResourceName(id))
        null
      }
      6 -> {
        val application = (target as ApplicationHolder).application
        AppPreferences(application)
      }
      7 -> {
        val fanFactory = target as FanSceneFactory
        val root = fanFactory.inflater.inflate(R.layout.view_fan, fanFactory.parent, false)
        // `id` starts at the background and switches to the fan view only when the fan view is
        // missing. The message therefore names the fan view first and the background second.
        var id = R.id.imageViewBackground
        val fanView = ViewLookup.findView(root, R.id.fanLottieView) as LottieAnimationView?
        if (fanView != null) {
          if ((ViewLookup.findView(root, R.id.imageViewBackground) as ImageView?) != null) {
            val binding = FanSceneBinding(root as ConstraintLayout, fanView)
            // The animation and listener are set only after both views are found, so a failed
            // lookup leaves no listener attached.
            fanView.setAnimation(fanFactory.animation)
            fanView.M.e.addListener(SceneAnimatorListener(fanFactory, 1))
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
        synchronized(ActiveFileRegistry.lock) {
          // The entry is removed under the registry lock and keyed by absolute path, so relative
          // and absolute forms of the same file match.
          ActiveFileRegistry.activeFiles.remove(file.absolutePath)
        }
        Unit
      }
      9 -> {
        val sceneFactory = target as SceneViewFactory
        val root = sceneFactory.inflater.inflate(R.layout.view_fire, sceneFactory.parent, false)
        var id = R.id.fireLottieView
        val fire = ViewLookup.findView(root, R.id.fireLottieView) as LottieAnimationView?
        if (fire != null) {
          id = R.id.horizontalGuideline
          if ((ViewLookup.findView(root, R.id.horizontalGuideline) as Guideline?) != null) {
            id = R.id.imageViewBackTrees
            if ((ViewLookup.findView(root, R.id.imageViewBackTrees) as ImageView?) != null) {
              id = R.id.imageViewBackground
              if ((ViewLookup.findView(root, R.id.imageViewBackground) as ImageView?) != null) {
                id = R.id.imageViewFrontTrees
                if ((ViewLookup.findView(root, R.id.imageViewFrontTrees) as ImageView?) != null) {
                  id = R.id.imageViewTent
                  if ((ViewLookup.findView(root, R.id.imageViewTent) as ImageView?) != null) {
                    id = R.id.riverLottieView
                    val river = ViewLookup.findView(root, R.id.riverLottieView) as LottieAnimationView?
                    if (river != null) {
                      id = R.id.stars1LottieView
                      val stars1 = ViewLookup.findView(root, R.id.stars1LottieView) as LottieAnimationView?
                      if (stars1 != null) {
                        id = R.id.stars2LottieView
                        val stars2 = ViewLookup.findView(root, R.id.stars2LottieView) as LottieAnimationView?
                        if (stars2 != null) {
                          id = R.id.stars3LottieView
                          val stars3 = ViewLookup.findView(root, R.id.stars3LottieView) as LottieAnimationView?
                          if (stars3 != null) {
                            id = R.id.verticalGuideline
                            if ((ViewLookup.findView(root, R.id.verticalGuideline) as Guideline?) != null) {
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
        val openHelper: SQLiteOpenHelper
        // The no-backup directory is used only when a name exists and the flag is set. A null name
        // goes through unchanged, which SQLiteOpenHelper treats as an in-memory database.
        if (name != null && holder.useNoBackupDirectory) {
          val databaseFile = File(holder.context.noBackupFilesDir, name)
          openHelper = androidx.sqlite.db.framework.a(holder.context, databaseFile.absolutePath, TypedHolder(15), holder.callback, holder.allowDataLossOnRecovery)
        } else {
          openHelper = androidx.sqlite.db.framework.a(holder.context, holder.name, TypedHolder(15), holder.callback, holder.allowDataLossOnRecovery)
        }
        // Write-ahead logging is configured on the helper before anything opens the database.
        openHelper.setWriteAheadLoggingEnabled(holder.writeAheadLoggingEnabled)
        openHelper
      }
      11 -> target as List<*>
      12 -> {
        val connection = target as ProtocolConnection
        try {
          connection.frameWriter.ping(2, 0, false)
        } catch (e: IOException) {
          val errorCode = ProtocolErrorCode.PROTOCOL_ERROR
          connection.failConnection(errorCode, errorCode, e)
        }
        Unit
      }
      13 -> {
        val state = (target as ObjectCache).state
        // True before start or after finish, and false only while the state is running.
        !state.isStarted() || state.isFinished()
      }
      14 -> {
        val fragment = target as SessionListFragment
        DispatcherPair(ReferenceDispatcher(10, fragment), ReferenceDispatcher(11, fragment))
      }
      15 -> ActivityScopes.of((target as ActivityBoundFragment).requireActivity() as HostActivity)
      16 -> ActivityScopes.of((target as HomeFragment).requireActivity() as HostActivity)
      17 -> {
        val source = target as StateSource
        FlowOperators.distinct(FlowFactory.create(FlowProducer(source.store, source, 7)))
      }
      18 -> {
        (target as PendingAction).execute()
        Unit
      }
      19 -> (target as MusicItemViewHolder).context().getColor(R.color.musicColorMask).toColorStateList()
      20 -> {
        val entry = (target as BackStackEntryHolder).entry
        // The SavedStateHandle is available only between being added to the back stack and being
        // destroyed. Saved-state attachment is checked first, so an entry that was never attached
        // reports that error even if its lifecycle is DESTROYED.
        if (entry.savedStateAttached) {
          if (entry.lifecycleRegistry.state != LifecycleState.DESTROYED) {
            val holder = ViewModelResolvers.create(entry.context, entry.defaultFactory.value as ViewModelFactory)
            val viewModelClass = EntryStateViewModel::class
            val resolver = holder.value as ViewModelResolver
            val qualifiedName = viewModelClass.qualifiedName
            // qualifiedName is null for local and anonymous classes, which cannot serve as a key.
            if (qualifiedName != null) {
              // Using the ViewModelProvider default-key format returns the same instance that
              // other default lookups of this class receive.
              return (resolver.get(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName) as EntryStateViewModel).handle
            }
            CoroutineErrors.throwIllegalArgument("Local and anonymous classes can not be ViewModels")
          } else {
            CoroutineErrors.throwIllegalState("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
          }
        } else {
          CoroutineErrors.throwIllegalState("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
        }
        null
      }
      21 -> DestinationRequest(target as String, null, null)
      22 -> {
        val fragment = target as NavHostFragment
        val context = fragment.context
        if (context != null) {
          val navController = HostNavController(context)
          val graphInflater = navController.graphInflater
          val core = navController.core
          val lifecycleObserver = core.lifecycleObserver
          val navigatorProvider = core.navigatorProvider
          // The shared observer is removed from the previous owner's lifecycle before being added
          // to the fragment's, so it never listens to two lifecycles at once. Re-attaching the
          // same owner is skipped.
          if (fragment != core.lifecycleOwner) {
            val previousOwner = core.lifecycleOwner
            if (previousOwner != null) {
              val lifecycle = previousOwner.lifecycle
              if (lifecycle != null) {
                lifecycle.removeObserver(lifecycleObserver)
              }
            }
            core.lifecycleOwner = fragment
            fragment.lifecycle.addObserver(lifecycleObserver)
          }
          val viewModelStore = fragment.viewModelStore
          val currentViewModel = core.viewModel
          val factory = BackStackViewModels.factory
          val extras = CreationExtrasDefaults.EMPTY
          val resolver = ViewModelResolver(viewModelStore, factory, extras)
          val viewModelClass = BackStackViewModel::class
          val qualifiedName = viewModelClass.qualifiedName
          if (qualifiedName != null) {
            // A different BackStackViewModel may replace the current one only while the back queue
            // is empty. Once entries exist, changing the store is rejected because those entries
            // already belong to the old one.
            if (currentViewModel != resolver.get(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName) as BackStackViewModel) {
              if (!core.backQueue.isEmpty()) {
                CoroutineErrors.throwIllegalState("ViewModelStore should be set before setGraph call")
                return null
              }
              val newResolver = ViewModelResolver(viewModelStore, factory, extras)
              val newViewModelClass = BackStackViewModel::class
              val newQualifiedName = newViewModelClass.qualifiedName
              if (newQualifiedName == null) {
                CoroutineErrors.throwIllegalArgument("Local and anonymous classes can not be ViewModels")
                return null
              }
              core.viewModel = newResolver.get(newViewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + newQualifiedName) as BackStackViewModel
            }
            navigatorProvider.addNavigator(DialogDestinationNavigator(fragment.requireContext(), fragment.childFragmentManager))
            var idCompat = fragment.id
            // An id of 0 or -1 means the fragment has no usable container id, so the default
            // container id is used for fragment destinations.
            if (idCompat == 0 || idCompat == -1) {
              idCompat = R.id.nav_host_fragment_container
            }
            navigatorProvider.addNavigator(FragmentDestinationNavigator(fragment.requireContext(), fragment.childFragmentManager, idCompat))
            val savedInstanceState = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")
            if (savedInstanceState != null) {
              savedInstanceState.setClassLoader(context.classLoader)
              val backStackStates = core.backStackStates
              val navigatorState: Bundle?
              if (savedInstanceState.containsKey("android-support-nav:controller:navigatorState")) {
                navigatorState = savedInstanceState.getBundle("android-support-nav:controller:navigatorState")
                if (navigatorState == null) {
                  SavedStateErrors.missingKey("android-support-nav:controller:navigatorState")
                  throw NullPointerException()
                }
              } else {
                navigatorState = null
              }
              core.navigatorStateToRestore = navigatorState
              core.backStackToRestore = if (savedInstanceState.containsKey("android-support-nav:controller:backStack"))
                (BundleLists.getBundleList("android-support-nav:controller:backStack", savedInstanceState) as List<Bundle>).toTypedArray()
              else null
              // Restored stacks replace any existing ones instead of merging with them.
              backStackStates.clear()
              if (savedInstanceState.containsKey("android-support-nav:controller:backStackDestIds") && savedInstanceState.containsKey("android-support-nav:controller:backStackIds")) {
                val intArray = savedInstanceState.getIntArray("android-support-nav:controller:backStackDestIds")
                if (intArray == null) {
                  SavedStateErrors.missingKey("android-support-nav:controller:backStackDestIds")
                  throw NullPointerException()
                }
                val stringArrayList = savedInstanceState.getStringArrayList("android-support-nav:controller:backStackIds")
                if (stringArrayList == null) {
                  SavedStateErrors.missingKey("android-support-nav:controller:backStackIds")
                  throw NullPointerException()
                }
                var i2 = 0
                for (i in intArray) {
                  val i3 = i2 + 1
                  // The two saved lists are parallel: backStackDestIds [5, 7] with backStackIds
                  // ["a", ""] maps 5 to "a" and 7 to null, because an empty string stands for no
                  // id. A backStackIds list shorter than the id array throws on get.
                  core.backStackMap.put(i, if (stringArrayList.get(i2) != "") stringArrayList.get(i2) else null)
                  i2 = i3
                }
              }
              if (savedInstanceState.containsKey("android-support-nav:controller:backStackStates")) {
                val stringArrayList2 = savedInstanceState.getStringArrayList("android-support-nav:controller:backStackStates")
                if (stringArrayList2 == null) {
                  SavedStateErrors.missingKey("android-support-nav:controller:backStackStates")
                  throw NullPointerException()
                }
                for (str in stringArrayList2) {
                  if (savedInstanceState.containsKey("android-support-nav:controller:backStackStates:" + str)) {
                    val entryList = BundleLists.getBundleList("android-support-nav:controller:backStackStates:" + str, savedInstanceState)
                    val backQueue = EntryStateDeque(entryList.size)
                    for (entryBundle in entryList as List<Bundle>) {
                      backQueue.addLast(BackStackEntryState(entryBundle))
                    }
                    backStackStates.put(str, backQueue)
                  }
                }
              }
              val handled = savedInstanceState.getBoolean("android-support-nav:controller:deepLinkHandled", false)
              // Reading the flag with both defaults tells a missing key (false, then true) from a
              // stored false (false, then false). Either way the result collapses to false below,
              // so only a stored true sets deepLinkHandled.
              val bBoolean: Boolean? = if (!handled && savedInstanceState.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                null
              } else {
                handled
              }
              navController.deepLinkHandled = bBoolean ?: false
            }
            // Each provider is registered only after its key's restored state has been consumed,
            // so the restore reads the previous process's bundle rather than this instance's
            // output.
            fragment.savedStateRegistry.registerSavedStateProvider("android-support-nav:fragment:navControllerState", TaggedStateProvider(2, navController))
            val graphState = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:graphId")
            if (graphState != null) {
              fragment.i = graphState.getInt("android-support-nav:fragment:graphId")
            }
            fragment.savedStateRegistry.registerSavedStateProvider("android-support-nav:fragment:graphId", TaggedStateProvider(3, fragment))
            // A graph id restored from saved state takes precedence. The arguments are read only
            // when none was restored, and 0 in either place means no graph is set.
            val i2 = fragment.i
            if (i2 != 0) {
              core.setGraph((graphInflater.value as GraphInflater).inflate(i2), null)
            } else {
              val arguments = fragment.arguments
              val i3 = if (arguments != null) arguments.getInt("android-support-nav:fragment:graphId") else 0
              val bundle2 = if (arguments != null) arguments.getBundle("android-support-nav:fragment:startDestinationArgs") else null
              if (i3 != 0) {
                core.setGraph((graphInflater.value as GraphInflater).inflate(i3), bundle2)
              }
            }
            return navController
          }
          CoroutineErrors.throwIllegalArgument("Local and anonymous classes can not be ViewModels")
        } else {
          CoroutineErrors.throwIllegalState("NavController cannot be created before the fragment is attached")
        }
        null
      }
      23 -> NotificationsPermissionValidator.resolve(target as NotificationsPermissionValidator)
      24 -> ActivityScopes.of((target as ActivityAttachedFragment).requireActivity() as HostActivity)
      25 -> {
        val preferences = (target as OnboardingStateProvider).preferences.value as AppPreferences
        // A missing key reads as false, so first launches run onboarding.
        val state = if (preferences.sharedPreferences.getBoolean("hasOnboardingDisplayedKey", false))
          OnboardingState.ONBOARDING_ALREADY_DISPLAYED
        else OnboardingState.RUNNING_ONBOARDING
        OnboardingUiState(state)
      }
      26 -> ActivityScopes.of((target as TestDialogFragment).requireActivity() as HostActivity)
      27 -> {
        val file = (target as FileProducer).invoke() as File
        val name = file.name
        // With "" as the default, a name without a dot yields "" and is rejected. Only an exact
        // "preferences_pb" suffix passes, for example "user.preferences_pb".
        if (name.substringAfterLast('.', "") == "preferences_pb") {
          file.absoluteFile
        } else {
          MessageErrors.illegalState("File extension for file: ", file, " does not match required extension for Preferences file: preferences_pb")
          null
        }
      }
      28 -> PreviewMediaViewModel.audioManagerOf(target as PreviewMediaViewModel)
      else -> {
        target as IdentifierGenerator
        UUID.randomUUID().toString()
      }
    }
  }
}
