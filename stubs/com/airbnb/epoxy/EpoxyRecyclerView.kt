// Stand-in for Airbnb's Epoxy (com.airbnb.android:epoxy, not served by the registry): a vertical
// RecyclerView whose rows are rebuilt from the models that each withModels call adds.
package com.airbnb.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class EpoxyRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context)
    }

    /** Replaces the rows with the models that [buildModels] adds. */
    fun withModels(buildModels: EpoxyController.() -> Unit) {
        val controller = EpoxyController().apply(buildModels)
        adapter = object : Adapter<ViewHolder>() {
            override fun getItemCount() = controller.models.size

            override fun getItemViewType(position: Int) = position

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : ViewHolder(controller.models[viewType].buildView(parent)) {}

            override fun onBindViewHolder(holder: ViewHolder, position: Int) =
                controller.models[position].bindView(holder.itemView)
        }
    }
}

/** Collects the models of one build. */
open class EpoxyController {
    val models = mutableListOf<EpoxyModel<*>>()

    fun add(model: EpoxyModel<*>) {
        models.add(model)
    }
}

/** One row: makes its view and binds its data to it. */
abstract class EpoxyModel<T : View> {
    var id: CharSequence? = null

    abstract fun buildView(parent: ViewGroup): T

    abstract fun bind(view: T)

    @Suppress("UNCHECKED_CAST")
    fun bindView(view: View) = bind(view as T)
}
