/*
 * Recursively walks a view hierarchy to collect leaf views by class simple name, or to list the
 * resource entry names of leaf views' ids. The second is used for the diagnostic log in
 * isPossibleToCustomize.
 */
package studios.slumber.common.extensions

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

fun ViewGroup.getViewByClassName(className: String): List<View> {
    val views = mutableListOf<View>()
    for (i in 0 until this.childCount) {
        val child = this.getChildAt(i)
        // Only leaf views are compared, so a ViewGroup whose own simple name matches is never
        // returned; its children are searched instead.
        if (child is ViewGroup) {
            views.addAll(child.getViewByClassName(className))
        } else {
            try {
                val classSimpleName = child.javaClass.simpleName.toString()
                // Only the simple name is compared, so classes with the same name from different
                // packages both match.
                if (classSimpleName == className) {
                    views.add(child)
                }
            } catch (e: Exception) {
                Log.e("getViewByClassName", e.message.toString())
            }
        }
    }
    return views

}

fun ViewGroup.extractChildIdNames(): String {
    var childIds = ""
    children.forEach {
        if (it is ViewGroup) {
            // The result ends with a trailing separator, for example "hours, minutes, ".
            childIds += it.extractChildIdNames()
        } else {
            try {
                // getResourceEntryName throws for views with no id or with an id that is not in
                // the resources; those views are logged and skipped.
                val id: String = resources.getResourceEntryName(it.id)
                childIds += "${id}, "
            } catch (e: Exception) {
                Log.e("ERROR", e.message.toString())
            }
        }
    }
    return childIds
}
