/*
 * Runs one of several home-screen reactions on the value passed to invoke, chosen by the index
 * fixed at construction. The branches show or hide the player bar and reset positions, launch a
 * task on the effects view model, show a paywall dialog and clear the shared event store, redraw
 * the player controls, swap the bottom-navigation menu, start the notification-permission flow, or
 * toggle playback. The toggle reads the library view model's current state, rebuilds paused items
 * with their lock flags, and checks the effect before the music. It then resumes the player or
 * records the outcome, and always ends by passing that outcome to setCurrentPage. Every branch
 * returns Unit.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import com.evdanor.bedtimefan.shared.model.UIMusic
import com.evdanor.bedtimefan.shared.model.UISoundEffect
import com.google.android.material.textview.MaterialTextView
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.extensions.crossfadeWith
import studios.slumber.common.extensions.launchMain
import studios.slumber.common.extensions.openNotificationsSettings
import studios.slumber.common.permission.NotificationsPermissionValidator
import studios.slumber.common.purchases.domain.AcquiredItem
import studios.slumber.common.tools.PlayerNotificationsSnackbarVisibilityCoordinator

class HomeScreenCallback(private val f: HomeFragment, private val i: Int) :
    Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {

        // Indexes 0 to 5 have their own branches; any other index, including a negative one, goes
        // to the playback toggle in the else branch.
        when (i) {
            0 -> {
                // p1 must be a non-null Boolean here; null or another type throws on the cast.
                val hasTrack = p1 as Boolean
                with(f) {
                    if (hasTrack) {
                        // With a track, only a layout listener is added. Without one, player
                        // position, settings selection and sound position are all set to 0 before
                        // the container is hidden.
                        requireBinding.playerContainer.root.addOnLayoutChangeListener(HomeLayoutListener(this, 1))
                    } else {
                        val playerPosition = (playerViewModel.value as PlayerViewModel).position
                        // Repeats until compareAndSet succeeds for the value just read, so a
                        // change made between the read and the write is retried and the loop ends
                        // with 0 stored.
                        do {
                            val previous = playerPosition.current()
                        } while (!playerPosition.compareAndSet(previous, 0))
                        (settingsViewModel.value as SettingsViewModel).updateSelection(0)
                        val soundPosition = (soundViewModel.value as NameLabelHolder).position
                        do {
                            val previous = soundPosition.current()
                        } while (!soundPosition.compareAndSet(previous, 0))
                    }
                    // GONE rather than INVISIBLE, so the hidden player bar takes no layout space.
                    requireBinding.playerContainer.root.visibility = if (hasTrack) View.VISIBLE else View.GONE
                }
            }

            1 -> {
                // Only an explicit false skips the launch; true, null or any other value starts
                // the task.
                if (p1 == false) return Unit
                val vm = f.effectsViewModel.value as EffectsViewModel
                @Suppress("UNCHECKED_CAST")
                vm.viewModelScope.launchMain(CoroutineTask(vm, f.childFragmentManager, null, 2) as suspend CoroutineScope.() -> Unit)
            }
            2 -> {
                // A null event is allowed, but any non-null value that is not a PaywallEvent
                // throws on the cast.
                val event = p1 as PaywallEvent?
                val d = f
                // NONE or null shows no dialog but still resets the store below.
                when (event) {
                    PaywallEvent.PAYWALL -> {
                        val dialog = UpgradeDialog()
                        // Each dialog is shown on the parent fragment manager, tagged with its own
                        // class name.
                        dialog.show(d.parentFragmentManager, UpgradeDialog::class.java.name)
                    }

                    PaywallEvent.BATTERY_ALERT -> {
                        val dialog = AboutDialogFragment()
                        dialog.show(d.parentFragmentManager, AboutDialogFragment::class.java.name)
                    }

                    PaywallEvent.PAYWALL_SOUND_EFFECT -> {
                        val dialog = SoundEffectPaywallDialog()
                        dialog.show(d.parentFragmentManager, SoundEffectPaywallDialog::class.java.name)
                    }

                    PaywallEvent.PAYWALL_SOUND_MUSIC -> {
                        val dialog = MusicPaywallDialog()
                        dialog.show(d.parentFragmentManager, MusicPaywallDialog::class.java.name)
                    }

                    else -> Unit
                }
                // The check reads the store's current event, not the p1 passed in. The nag
                // timestamp is saved only when the store holds PAYWALL, and the store is then set
                // to NONE in every case.
                val vm = d.effectsViewModel.value as EffectsViewModel
                val paywallState = vm.alertData
                if ((paywallState.value as PaywallEventStore).current() == PaywallEvent.PAYWALL) {
                    vm.preferences.setLastNagScreenTimestamp(System.currentTimeMillis())
                }
                (paywallState.value as PaywallEventStore).update(PaywallEvent.NONE)
            }
            3 -> {
                // A null state returns early and leaves the controls as they are; a non-null value
                // of another type throws.
                val state = p1 as ViewState? ?: return Unit
                val controls = f.requireBinding.playerControls
                val iconRes = state.iconRes
                val icon = controls.icon
                // A null icon resource clears the old drawable instead of leaving it shown.
                if (iconRes != null) {
                    icon.setImageResource(iconRes.toInt())
                } else {
                    icon.setImageDrawable(null)
                }
                val title: TextView = controls.title as MaterialTextView
                val playIcon = controls.playIcon as ImageView
                val pauseIcon = controls.pauseIcon as ImageView
                title.text = state.title
                // The play and pause icons are crossfaded in opposite directions for the paused
                // and playing states.
                if (!state.isPlaying) {
                    pauseIcon.crossfadeWith(playIcon)
                } else {
                    playIcon.crossfadeWith(pauseIcon)
                }
            }
            4 -> {
                // Anything but an explicit true, null included, is treated as the free plan.
                val subscriptionPlan = p1 == true
                with(f) {
                    val menu = requireBinding.bottomNavigation
                    // The menu is rebuilt only when its item count does not match the plan: 3
                    // items are expected for premium and 4 for free. For example, a subscriber
                    // with a 4-item menu gets the premium menu, while a matching count leaves the
                    // menu untouched.
                    when {
                        subscriptionPlan && menu.menu.size() != 3 -> {
                            requireBinding.bottomNavigation.menu.clear()
                            requireBinding.bottomNavigation.inflateMenu(R.menu.premium_bottom_navigation)
                        }

                        !subscriptionPlan && menu.menu.size() != 4 -> {
                            requireBinding.bottomNavigation.menu.clear()
                            requireBinding.bottomNavigation.inflateMenu(R.menu.free_bottom_navigation)
                        }

                        else -> Unit
                    }
                }
            }
            5 -> {
                // The snackbar is hidden before either permission route starts.
                val notificationsModel = f.tabViewModel
                ((notificationsModel.value as NotificationsViewModel).snackbarVisibilityCoordinator
                        as PlayerNotificationsSnackbarVisibilityCoordinator).hide()

                when {
                    ((notificationsModel.value as NotificationsViewModel).notificationsPermissionValidator
                            as NotificationsPermissionValidator).needInAppNotificationPermission() -> {
                        // An in-app request is used when needed. Otherwise system settings open,
                        // with awaitingNotificationPermission set first.
                        f.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                    }
                    else -> {
                        (notificationsModel.value as NotificationsViewModel).awaitingNotificationPermission = true
                        // If the fragment has no activity, settings are not opened but the
                        // awaiting flag stays set.
                        f.activity?.openNotificationsSettings()
                    }
                }
            }
            else -> {
                // state stays UnchangedOutcome unless a checked selection is blocked or allowed,
                // or a review prompt is due (DoneOutcome). It is passed to setCurrentPage on every
                // path.
                val vm = f.libraryViewModel()
                val app = vm.getApplication<android.app.Application>()
                var state: PlaybackOutcome = UnchangedOutcome

                val player = vm.playerRef
                val current = vm.currentState()

                if (current != null) {
                    val music = current.music
                    val fxSpeed = current.soundEffectSpeed

                    // When playing, the only action is pausing the player, so the page state stays
                    // UnchangedOutcome.
                    if (current.isPlaying()) {
                        // Currently playing
                        val p = player.get()
                        // A null player reference is skipped without error.
                        if (p != null) p.pause()
                    } else {
                        val items = CommonGlobal.acquiredItems
                        // Music other than SOOTHE is locked unless FullAccess is owned. SOOTHE,
                        // fire, rain and crickets each check their own purchasable item instead.
                        val musicLocked: Boolean = !items.contains(AcquiredItem.FullAccess)

                        // Only a paused effect is rebuilt; any other effect state gives null, so
                        // that effect is not checked.
                        val fxItem: UISoundEffect? = when (current.soundEffectState) {
                            PlayStatus.PAUSE -> when (current.soundEffect) {
                                // The three fan sounds pass false where fire, rain and crickets
                                // pass whether their item is missing from the acquired items.
                                CricketsSound.DESK_FAN -> SoundItemFactory.buildSoundEffect(CricketsSound.DESK_FAN, fxSpeed, false, app, null)
                                CricketsSound.BOX_FAN -> SoundItemFactory.buildSoundEffect(CricketsSound.BOX_FAN, fxSpeed, false, app, null)
                                CricketsSound.FLOOR_FAN -> SoundItemFactory.buildSoundEffect(CricketsSound.FLOOR_FAN, fxSpeed, false, app, null)
                                CricketsSound.FIRE -> SoundItemFactory.buildSoundEffect(
                                    CricketsSound.FIRE, fxSpeed,
                                    !PurchaseUtils.contains(items, PurchasableItems.FIRE), app, null
                                )
                                CricketsSound.RAIN -> SoundItemFactory.buildSoundEffect(
                                    CricketsSound.RAIN, fxSpeed,
                                    !PurchaseUtils.contains(items, PurchasableItems.RAIN), app, null
                                )
                                CricketsSound.CRICKETS -> SoundItemFactory.buildSoundEffect(
                                    CricketsSound.CRICKETS, fxSpeed,
                                    !PurchaseUtils.contains(items, PurchasableItems.CRICKETS), app, null
                                )
                            }
                            else -> null
                        }

                        // As with the effect, only paused music is rebuilt; any other music state
                        // gives null.
                        val musicItem: UIMusic? = when (current.musicState) {
                            PlayStatus.PAUSE -> when (music) {
                                MusicType.SOOTHE -> SoundItemFactory.buildSleepMusic(
                                    MusicType.SOOTHE,
                                    !PurchaseUtils.contains(items, PurchasableItems.SOOTHE), false, app, null, null
                                )
                                else -> SoundItemFactory.buildSleepMusic(music, musicLocked, false, app, null, null)
                            }
                            else -> null
                        }

                        // The effect is checked first. A blocked effect is reported at once and
                        // the music is never checked.
                        var result: PlaybackOutcome? = if (fxItem != null) {
                            vm.checkSelection(fxItem.isLocked, false, false, fxItem)
                        } else {
                            null
                        }

                        if (result is BlockedOutcome) {
                            vm.onTrackSelected(result, musicItem, fxItem, false)
                            state = result
                        } else {
                            // Music is checked only when the effect was absent or not blocked.
                            val musicResult: PlaybackOutcome? = if (musicItem != null) {
                                vm.checkSelection(musicItem.isLocked, false, false, musicItem)
                            } else {
                                null
                            }
                            // A blocked music result is reported with both items, even if the
                            // effect check passed.
                            if (musicResult is BlockedOutcome) {
                                vm.onTrackSelected(musicResult, musicItem, fxItem, false)
                                state = musicResult
                            } else {
                                // With no effect checked, the music result is used. When both were
                                // checked, the effect result is kept and the music result is
                                // dropped.
                                if (result == null) {
                                    result = musicResult
                                }
                                // Any result that is not AllowedOutcome resumes the player,
                                // including null when nothing was paused. An AllowedOutcome
                                // instead goes to onTrackSelected and becomes the page state.
                                if (result !is AllowedOutcome) {
                                    val p = player.get()
                                    if (p != null) {
                                        val playerState = p.state
                                        // Each argument rereads the player's current state. A
                                        // paused stream is switched to PLAY and any other status
                                        // is passed through; for example, an effect in PAUSE is
                                        // sent as PLAY.
                                        BedtimeFanPlayer.updateSoundEffect(
                                            p,
                                            (playerState.current() as PlayerState).soundEffect,
                                            (playerState.current() as PlayerState).soundEffectSpeed,
                                            if ((playerState.current() as PlayerState).soundEffectState == PlayStatus.PAUSE) {
                                                PlayStatus.PLAY
                                            } else {
                                                (playerState.current() as PlayerState).soundEffectState
                                            },
                                            false
                                        )
                                        BedtimeFanPlayer.updateMusic(
                                            p,
                                            (playerState.current() as PlayerState).music,
                                            if ((playerState.current() as PlayerState).musicState == PlayStatus.PAUSE) {
                                                PlayStatus.PLAY
                                            } else {
                                                (playerState.current() as PlayerState).musicState
                                            },
                                            false
                                        )
                                        // Volume is restored from the stored progress and the
                                        // paused state is cleared before play is called.
                                        p.setVolumeLevel((playerState.current() as PlayerState).volumeProgress)
                                        p.setPausedState(null)
                                        p.play()
                                    }
                                    // The review prompt check runs even when the player reference
                                    // was null.
                                    if (vm.shouldPromptReview()) {
                                        state = DoneOutcome
                                    }
                                } else {
                                    vm.onTrackSelected(result, musicItem, fxItem, false)
                                    state = result
                                }
                            }
                        }
                    }
                } else {
                    // A null current state is only logged, and the page still receives
                    // UnchangedOutcome.
                    Logger.logError(
                        Throwable("Tried to toggle player state using an invalid currentState!"),
                        app
                    )
                }

                f.setCurrentPage(state)
            }
        }
        return Unit
    }
}
