/*
 * Holds a spacer row and sets its root height to the given pixel size; a null size leaves the
 * current height unchanged.
 */
package studios.slumber.common.view

import androidx.recyclerview.widget.RecyclerView

import unnamed.SpaceItemBinding

class SpaceViewHolder(private var binding: SpaceItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(sizeInPixel: Int?) {
        if (sizeInPixel != null) {
            binding.root.layoutParams.height = sizeInPixel
        }
    }
}
