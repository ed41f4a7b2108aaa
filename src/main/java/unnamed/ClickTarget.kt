package unnamed

import android.view.View

/** A view whose taps go to its container (LambdaAdapter kind 8) and reach a callback (ActionDispatcher kind 2). */
interface ClickTarget {
    val binding: Binding

    interface Binding {
        val container: View
    }
}
