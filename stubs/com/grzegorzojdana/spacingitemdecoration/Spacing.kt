// Stand-in for com.grzegorzojdana:spacingitemdecoration (not served by any registry): the spacing
// description that SpacingItemDecoration applies.
package com.grzegorzojdana.spacingitemdecoration

import android.graphics.Rect

/**
 * [horizontal] between neighbouring columns, [vertical] between neighbouring rows, [edges] between
 * the outer items and the list's sides.
 */
data class Spacing(
    var horizontal: Int = 0,
    var vertical: Int = 0,
    var edges: Rect = Rect(),
)
