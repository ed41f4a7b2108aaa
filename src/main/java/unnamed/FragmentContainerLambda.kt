/*
 * Deferred action that asks effect.f to begin a controlled transition on the container and records
 * the result on effect. The controller goes into effect.q. A null controller sets effect.r to
 * true; otherwise a new TransitionStartLambda is stored in startRef.element.
 */
package unnamed

import android.view.ViewGroup
import java.util.Objects
import kotlin.jvm.internal.Ref

class FragmentContainerLambda(
    val effect: androidx.fragment.app.g,
    val container: ViewGroup,
    val transition: Any?,
    val startRef: Ref.ObjectRef<Any?>
) : () -> Any {

    override fun invoke(): Any {
        val effect = this.effect
        val support = effect.f
        val container = this.container
        val transition = this.transition
        val controller = support.beginControlled(container, transition)
        effect.q = controller
        if (controller == null) {
            effect.r = true
        } else {
            val start = TransitionStartLambda(effect, transition, container)
            startRef.element = start
            if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                Objects.toString(effect.d)
                Objects.toString(effect.e)
            }
        }
        // Returns Unit to satisfy the () -> Any shape.
        return Unit
    }
}
