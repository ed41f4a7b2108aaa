package com.evdanor.bedtimefan.shared.model

import unnamed.CricketsSound
import unnamed.Event2
import unnamed.FanSpeed

/**
 * A fan or noise sound at one speed as the library list shows it: its label, whether it is
 * locked, its icon and the play-state icon (null when none is shown).
 */
data class UISoundEffect(
    @JvmField val soundEffect: CricketsSound,
    @JvmField val fanSpeed: FanSpeed,
    override val title: String,
    @JvmField val isLocked: Boolean,
    @JvmField val iconRes: Int,
    @JvmField val stateIcon: Int?,
) : Event2
