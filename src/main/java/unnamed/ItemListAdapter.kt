package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evdanor.bedtimefan.shared.model.UIMusic

/** The player page's music list, in the library's music rows; a tap hands the music to [onSelected]. */
class ItemListAdapter(private val onSelected: (Event2) -> Any?) : RecyclerView.Adapter<MusicItemViewHolder>() {
    /** Set by PlayerUiCallback, which then dispatches the list's diff. */
    var items: List<*> = emptyList<Any>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MusicItemViewHolder(parent, onSelected)

    override fun onBindViewHolder(holder: MusicItemViewHolder, position: Int) {
        val music = items[position] as UIMusic
        holder.bind(music, music.iconRes, music.stateIcon)
    }
}
