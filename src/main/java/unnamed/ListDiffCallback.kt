package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * The diff between two lists of the player page; [kind] 2 is its item list, whose rows match as
 * the library list's do (SessionListAdapter.ItemDiff).
 */
class ListDiffCallback(private val oldItems: List<*>, private val newItems: List<*>, @JvmField val kind: Int) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        SessionListAdapter.ItemDiff.areItemsTheSame(oldItems[oldItemPosition]!!, newItems[newItemPosition]!!)

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
