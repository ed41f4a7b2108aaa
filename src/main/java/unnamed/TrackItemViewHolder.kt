package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanor.bedtimefan.R

/**
 * A row of the library list for a track: its icon, title and play-state icon (a crown while
 * locked); a tap hands the track to [onSelected].
 */
open class TrackItemViewHolder(parent: ViewGroup, private val onSelected: (Event2) -> Any?) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_library_track, parent, false)) {
    val icon: ImageView = itemView.requireViewById(R.id.trackIcon)
    val title: TextView = itemView.requireViewById(R.id.trackTitle)
    val state: ImageView = itemView.requireViewById(R.id.trackState)

    fun bind(track: Event2, iconRes: Int, stateIcon: Int?) {
        icon.setImageResource(iconRes)
        title.text = track.title
        if (stateIcon != null) state.setImageResource(stateIcon) else state.setImageDrawable(null)
        state.visibility = if (stateIcon != null) View.VISIBLE else View.INVISIBLE
        itemView.setOnClickListener { onSelected(track) }
    }
}
