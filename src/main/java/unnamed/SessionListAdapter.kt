package unnamed

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdanor.bedtimefan.shared.model.UIMusic
import com.evdanor.bedtimefan.shared.model.UISoundEffect

/**
 * The library list: section headers, sound effects at each speed, sleep music and promotions, as
 * SoundListLoader orders them. A track's tap goes to [onOptionSelected], a promotion's button to
 * [onPromoSelected].
 */
class SessionListAdapter(
    private val onOptionSelected: (Event2) -> Any?,
    private val onPromoSelected: (UILibraryPromo) -> Any?,
) : ListAdapter<Any, RecyclerView.ViewHolder>(ItemDiff) {

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is UILibrarySection -> SECTION
        is UISoundEffect -> SOUND_EFFECT
        is UIMusic -> MUSIC
        else -> PROMO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        SECTION -> SectionHeaderViewHolder(parent)
        SOUND_EFFECT -> TrackItemViewHolder(parent, onOptionSelected)
        MUSIC -> MusicItemViewHolder(parent, onOptionSelected)
        else -> PromoItemViewHolder(parent, onPromoSelected)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is UILibrarySection -> (holder as SectionHeaderViewHolder).binding.textView.text = item.title
            is UISoundEffect -> (holder as TrackItemViewHolder).bind(item, item.iconRes, item.stateIcon)
            is UIMusic -> (holder as TrackItemViewHolder).bind(item, item.iconRes, item.stateIcon)
            is UILibraryPromo -> (holder as PromoItemViewHolder).bind(item)
        }
    }

    /** The items are data classes: the same content is the same row. */
    object ItemDiff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
            oldItem is UISoundEffect && newItem is UISoundEffect ->
                oldItem.soundEffect == newItem.soundEffect && oldItem.fanSpeed == newItem.fanSpeed
            oldItem is UIMusic && newItem is UIMusic -> oldItem.type == newItem.type
            else -> oldItem == newItem
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }

    private companion object {
        const val SECTION = 0
        const val SOUND_EFFECT = 1
        const val MUSIC = 2
        const val PROMO = 3
    }
}

/** The same adapter as TaggedThunk makes it for the library page, from its two callbacks. */
typealias DispatcherPair = SessionListAdapter
