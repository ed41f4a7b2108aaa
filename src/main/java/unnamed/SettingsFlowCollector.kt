/*
 * Implements several flow steps in one FlowCollector, chosen by kind, and most of them forward to
 * the downstream collector held in _target. Kind 0 forwards values while the predicate in _source
 * holds and aborts at the first value that fails it. Kind 1 runs an action before forwarding, kind
 * 2 maps a player state to a view state, and kind 3 turns a settings state into the settings
 * screen's full row list. Any other kind hands an event to the handler in _source. Both _source
 * and _target are untyped and cast in each branch, so their types must match the kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.Application
import com.evdanor.bedtimefan.R

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class SettingsFlowCollector(
    val kind: Int,
    val _source: Any?,
    val _target: Any?,
) : FlowCollector<Any?> {

    /**
     * Takes the downstream collector first and reorders the arguments for the primary constructor.
     */
    constructor(target: FlowCollector<*>, source: Any?, kind: Int) : this(kind, source, target)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The suspending predicate is awaited before anything is emitted.
                if ((_source as suspend (Any?) -> Boolean).invoke(value)) {
                    (_target as FlowCollector<Any?>).emit(value)
                } else {
                    // Throwing ends the upstream collection, and this collector is passed as the
                    // exception's owner.
                    throw AbortFlowException(this)
                }
            }
            // Kind 1: the action in _source runs and completes before the value goes downstream.
            1 -> {
                (_source as suspend (Any?) -> Any?).invoke(value)
                (_target as FlowCollector<Any?>).emit(value)
            }
            2 -> {
                // A null player state is emitted as null rather than skipped; otherwise the
                // description is built using the view model's application.
                val playerState = value as PlayerState?
                (_target as FlowCollector<Any?>).emit(
                    playerState?.let {
                        // The pair's second element is passed first to ViewState, and a null
                        // first element becomes an empty string.
                        it.getDescription((_source as PlayerViewModel).getApplication<Application>()).let { t ->
                            ViewState(
                                t.second,
                                t.first ?: "",
                                it.isPlaying
                            )
                        }
                    }
                )
            }
            3 -> {
                val state = value as SettingsState
                val viewModel = _source as SettingsViewModel
                // Rows are appended in display order: the General, Share, More, Advanced and Legal
                // sections, each led by a header, then one footer.
                val list = mutableListOf<Any>()

                // Only this first header has no space before it; every later header sets
                // spaceBefore.
                list.add(
                    SettingsHeader(
                        title = viewModel.context.getString(R.string.SETTINGS_SECTION_GENERAL),
                        spaceBefore = false
                    )
                )

                // A non-premium user gets Upgrade and Restore purchase rows, and Restore shows
                // loading while a restore runs; a premium user gets Manage subscriptions instead,
                // so General holds three or two rows.
                if (!state.isPremium) {
                    list.add(
                        SettingsItem(
                            iconRes = R.drawable.ic_upgrade_premium,
                            title = viewModel.context.getString(R.string.SG_UPGRADE_TO_PREMIUM),
                            destination = true,
                            toggle = false,
                        )
                    )

                    list.add(
                        SettingsItem(
                            iconRes = R.drawable.ic_cached_vertical,
                            title = viewModel.context.getString(R.string.SG_SETTINGS_ROW_RESTORE_PURCHASE),
                            destination = true,
                            toggle = false,
                            loading = state.isRestoringPurchase,
                        )
                    )
                } else {
                    list.add(
                        SettingsItem(
                            iconRes = R.drawable.ic_shop,
                            title = viewModel.context.getString(R.string.MANAGE_SUBSCRIPTIONS),
                            destination = true,
                            toggle = false,
                        )
                    )
                }

                list.add(
                    SettingsItem(
                        iconRes = R.drawable.ic_email,
                        title = viewModel.context.getString(R.string.SETTINGS_EMAIL_US),
                        destination = false,
                        toggle = false,
                    )
                )

                list.add(
                    SettingsHeader(
                        title = viewModel.context.getString(R.string.SG_SHARE_THE_LOVE),
                        spaceBefore = true
                    )
                )

                list.add(
                    SettingsItem(
                        iconRes = R.drawable.ic_share,
                        title = viewModel.context.getString(R.string.SETTINGS_SHARE),
                        destination = true,
                        toggle = false,
                    )
                )

                // The rate title is a format string filled in with the app name string.
                list.add(
                    SettingsItem(
                        iconRes = R.drawable.ic_rate,
                        title = viewModel.context.getString(
                            R.string.SG_RATE_APP,
                            viewModel.context.getString(R.string.SG_APP_NAME_BTF)
                        ),
                        destination = false,
                        toggle = false,
                    )
                )

                list.add(
                    SettingsHeader(
                        title = viewModel.context.getString(R.string.SETTINGS_SECTION_MORE),
                        spaceBefore = true
                    )
                )

                list.add(
                    SettingsItem(
                        iconRes = R.drawable.ic_moon_zzz,
                        title = viewModel.context.getString(R.string.SETTINGS_ROW_TRY_DEEP_SLEEP),
                        destination = true,
                        toggle = false,
                    )
                )

                list.add(
                    SettingsItem(
                        iconRes = R.drawable.ic_headphones,
                        title = viewModel.context.getString(R.string.SETTINGS_ROW_TRY_SLUMBER),
                        destination = true,
                        toggle = false,
                    )
                )

                list.add(
                    SettingsHeader(
                        title = viewModel.context.getString(R.string.SETTINGS_SECTION_ADVANCED),
                        spaceBefore = true
                    )
                )

                list.add(
                    SettingsItem(
                        iconRes = R.drawable.notifications,
                        title = viewModel.context.getString(R.string.SG_PLAYER_CONTROLS_AND_NOTIFICATIONS),
                        destination = true,
                        toggle = false,
                    )
                )

                // The error badge appears only when animations are not supported; the toggle still
                // reflects animationsEnabled.
                list.add(
                    SettingsItem(
                        iconRes = R.drawable.ic_animations,
                        title = viewModel.context.getString(R.string.SETTINGS_ROW_ANIMATIONS),
                        destination = true,
                        toggleState = state.animationsEnabled,
                        toggle = true,
                        badge = if (state.animationsSupported) {
                            null
                        } else {
                            R.drawable.ic_error_fill
                        }
                    )
                )

                list.add(
                    SettingsItem(
                        iconRes = R.drawable.ic_speaker,
                        title = viewModel.context.getString(R.string.SETTINGS_ROW_BACKGROUND_AUDIO),
                        destination = true,
                        toggleState = state.backgroundAudioEnabled,
                        toggle = true,
                    )
                )

                // Auto play is the only toggle row that is not a destination.
                list.add(
                    SettingsItem(
                        iconRes = R.drawable.ic_play_circle,
                        title = viewModel.context.getString(R.string.SETTINGS_AUTO_PLAY),
                        destination = false,
                        toggleState = state.autoPlayEnabled,
                        toggle = true,
                    )
                )

                list.add(
                    SettingsHeader(
                        title = viewModel.context.getString(R.string.SETTINGS_SECTION_LEGAL),
                        spaceBefore = true
                    )
                )

                list.add(
                    SettingsItem(
                        iconRes = R.drawable.ic_terms_conditions,
                        title = viewModel.context.getString(R.string.SG_TERMS_AND_CONDITIONS),
                        destination = true,
                        toggle = false,
                    )
                )

                // Privacy policy is a destination only when GDPR settings are shown, the same flag
                // that adds the GDPR row below it.
                list.add(
                    SettingsItem(
                        iconRes = R.drawable.ic_privacy_policy,
                        title = viewModel.context.getString(R.string.SG_PRIVACY_POLICY),
                        destination = state.showsGdprSettings,
                        toggle = false,
                    )
                )

                if (state.showsGdprSettings) {
                    list.add(
                        SettingsItem(
                            iconRes = R.drawable.ic_sg_gdpr_option,
                            title = viewModel.context.getString(R.string.SG_GDPR_SETTINGS),
                            destination = false,
                            toggle = false,
                        )
                    )
                }

                // Example: a premium state without GDPR settings yields 5 headers, 12 items and
                // this footer, 18 entries in all; a non-premium state with GDPR settings yields
                // 20. The list is emitted as a read-only copy.
                list.add(
                    SettingsFooter(
                        versionId = state.footerValue + state.footerOffset
                    )
                )

                (_target as FlowCollector<Any?>).emit(list.toList())
            }
            else -> {
                // Any kind other than 0 to 3 treats the value as a HandledEvent and passes it,
                // with _target, to the handler, emitting nothing downstream.
                val event = value as HandledEvent
                (_source as EventHandler).handle(_target as EventTarget, event)
            }
        }
    }
}
