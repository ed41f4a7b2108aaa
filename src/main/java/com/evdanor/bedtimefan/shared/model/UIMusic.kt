package com.evdanor.bedtimefan.shared.model

import unnamed.Event2
import unnamed.MusicType

/**
 * A sleep music track as the library list shows it: its title, whether it is locked, its icon,
 * the play-state icon (null when none is shown) and whether it carries the "new" badge.
 */
data class UIMusic(
    @JvmField val type: MusicType,
    override val title: String,
    @JvmField val isLocked: Boolean,
    @JvmField val iconRes: Int,
    @JvmField val stateIcon: Int?,
    @JvmField val showNewBadge: Boolean,
) : Event2
