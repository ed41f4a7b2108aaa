// Stand-in for com.grzegorzojdana:spacingitemdecoration (not served by any registry): spaces the
// items of a linear or grid RecyclerView as a Spacing describes, giving every column the same width.
package com.grzegorzojdana.spacingitemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(var spacing: Spacing) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val layoutManager = parent.layoutManager
        val spanCount = (layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val horizontalList = (layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        val lines = (state.itemCount + spanCount - 1) / spanCount
        val cell = position % spanCount
        val line = position / spanCount
        val edges = spacing.edges
        if (horizontalList) {
            // Lines run left to right, cells top to bottom.
            val (top, bottom) = cellOffsets(cell, spanCount, edges.top, edges.bottom, spacing.vertical)
            outRect.set(
                if (line == 0) edges.left else spacing.horizontal, top,
                if (line == lines - 1) edges.right else 0, bottom,
            )
        } else {
            val (left, right) = cellOffsets(cell, spanCount, edges.left, edges.right, spacing.horizontal)
            outRect.set(
                left, if (line == 0) edges.top else spacing.vertical,
                right, if (line == lines - 1) edges.bottom else 0,
            )
        }
    }

    /**
     * Offsets before and after the cell at [index] of [count], so that every cell gives up the same
     * room: [start] before the first, [end] after the last, [between] between two.
     */
    private fun cellOffsets(index: Int, count: Int, start: Int, end: Int, between: Int): Pair<Int, Int> {
        val share = (start + end + between * (count - 1)).toFloat() / count
        val before = start + index * (between - share)
        return Pair(Math.round(before), Math.round(share - before))
    }
}
