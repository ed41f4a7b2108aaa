/*
 * Inflates one promotion row into the list's parent and fills it from a UILibraryPromo on each
 * bind. The views are found once when the holder is made; each bind replaces the icon, the texts
 * and the click listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanor.bedtimefan.R

/** A promotion row at the end of the library list; its button hands the promotion to [onSelected]. */
class PromoItemViewHolder(parent: ViewGroup, private val onSelected: (UILibraryPromo) -> Any?) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_library_promo, parent, false)) {
    /**
     * requireViewById throws if the row layout lacks any of these ids.
     */
    val icon: ImageView = itemView.requireViewById(R.id.promoIcon)
    val title: TextView = itemView.requireViewById(R.id.promoTitle)
    val description: TextView = itemView.requireViewById(R.id.promoDescription)
    val button: Button = itemView.requireViewById(R.id.promoButton)

    fun bind(promo: UILibraryPromo) {
        icon.setImageResource(promo.iconRes)
        title.text = promo.title
        description.text = promo.description
        button.text = promo.buttonText
        // The listener is set again on each bind, so a recycled row hands over its current
        // promotion, not an earlier one.
        button.setOnClickListener { onSelected(promo) }
    }
}
