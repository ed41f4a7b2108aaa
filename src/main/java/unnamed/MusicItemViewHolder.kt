package unnamed

import android.content.Context
import android.view.ViewGroup

/** A sleep music row of the library list. */
class MusicItemViewHolder(parent: ViewGroup, onSelected: (Event2) -> Any?) : TrackItemViewHolder(parent, onSelected) {
    fun context(): Context = itemView.context
}
