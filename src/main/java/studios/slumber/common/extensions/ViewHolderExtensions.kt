/*
 * Shortcuts that give a RecyclerView.ViewHolder the Context and Resources of its item view.
 */
package studios.slumber.common.extensions

import android.content.Context
import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.context(): Context = itemView.context

fun RecyclerView.ViewHolder.resources(): Resources = context().resources
