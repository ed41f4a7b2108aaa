/*
 * A RecyclerView list adapter for settings rows. Each row's view type is its layout id, so a plain
 * holder is inflated straight from it and bound by looking up views. Item rows wire a click that
 * selects the option, or, for a toggle, flips a switch whose listener reports the new state. If
 * that report returns false, the row is bound again, which resets the switch.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdanor.bedtimefan.R

/**
 * The settings list. Tapping a row selects its option (a toggle row flips its switch, which selects
 * the option with the new state, and goes back when the selection is not handled); tapping the
 * badge hands the option to [onExtraClicked].
 */
class SettingsAdapter(
    private val onOptionSelected: (SettingsItem, Boolean) -> Boolean,
    private val onExtraClicked: (SettingsItem) -> Unit,
) : ListAdapter<SettingsOption, RecyclerView.ViewHolder>(SameOption) {

    /**
     * Because the layout id is the view type, onCreateViewHolder needs no second mapping.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is SettingsOption.Header -> R.layout.item_settings_header
        is SettingsOption.Item -> R.layout.item_settings_option
        is SettingsOption.Footer -> R.layout.item_settings_footer
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val option = getItem(position)) {
            is SettingsOption.Header -> {
                (view as TextView).text = option.title
                // A header with spaceBefore gets top padding three times its bottom padding, for
                // example a bottom of 8px gives a top of 24px; otherwise the top padding is 0.
                view.setPadding(view.paddingLeft, if (option.spaceBefore) view.paddingBottom * 3 else 0, view.paddingRight, view.paddingBottom)
            }
            is SettingsOption.Footer -> (view as TextView).text = option.versionId.toString()
            is SettingsOption.Item -> bindItem(view, option)
        }
    }

    private fun bindItem(view: View, item: SettingsItem) {
        // The !! turns a missing id in item_settings_option into a NullPointerException at bind
        // time.
        view.findViewById<ImageView>(R.id.settingsIcon)!!.setImageResource(item.iconRes)
        view.findViewById<TextView>(R.id.settingsTitle)!!.text = item.title
        // The arrow shows only for a destination row that is neither a toggle nor loading.
        view.findViewById<View>(R.id.settingsArrow)!!.visibility = visibleIf(item.destination && !item.toggle && !item.loading)
        view.findViewById<View>(R.id.settingsProgress)!!.visibility = visibleIf(item.loading)
        val badge = view.findViewById<ImageView>(R.id.settingsBadge)!!
        badge.visibility = visibleIf(item.badge != null)
        // The image is set only when there is a badge; otherwise the recycled image stays but the
        // badge is hidden.
        item.badge?.let { badge.setImageResource(it) }
        badge.setOnClickListener(MultiTypeClickListener(4, onExtraClicked, item))
        val toggle = view.findViewById<CompoundButton>(R.id.settingsToggle)!!
        toggle.visibility = visibleIf(item.toggle)
        // The old listener is removed before isChecked is set, so restoring a recycled row's state
        // does not call back for another item.
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = item.toggleState
        if (item.toggle) {
            // A false result rebinds the row, setting the switch back to item.toggleState; the
            // rebind clears this listener first, so the reset does not loop.
            toggle.setOnCheckedChangeListener { _, checked ->
                if (!onOptionSelected(item, checked)) bindItem(view, item)
            }
            // A tap on the row goes through the switch, and so through the listener above.
            view.setOnClickListener { toggle.toggle() }
        } else {
            // Both branches replace the row's click listener, so a recycled row never keeps the
            // other kind's handler.
            view.setOnClickListener(MultiTypeClickListener(3, onOptionSelected, item))
        }
    }

    private fun visibleIf(shown: Boolean) = if (shown) View.VISIBLE else View.GONE

    private object SameOption : DiffUtil.ItemCallback<SettingsOption>() {
        /**
         * The class check comes first so the casts below hold; items match by icon, headers by
         * title, and any two footers count as the same row.
         */
        override fun areItemsTheSame(oldItem: SettingsOption, newItem: SettingsOption): Boolean =
            oldItem::class == newItem::class && when (oldItem) {
                is SettingsOption.Item -> oldItem.iconRes == (newItem as SettingsOption.Item).iconRes
                is SettingsOption.Header -> oldItem.title == (newItem as SettingsOption.Header).title
                is SettingsOption.Footer -> true
            }

        /**
         * Uses equals, so any field that equals compares redraws the row when it changes.
         */
        override fun areContentsTheSame(oldItem: SettingsOption, newItem: SettingsOption): Boolean = oldItem == newItem
    }
}
