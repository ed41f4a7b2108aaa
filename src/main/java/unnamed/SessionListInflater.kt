/*
 * Inflates fragment_library and wraps it in a SessionListBinding; INSTANCE is one shared function
 * object, exposed to Java as a static field.
 */
package unnamed

import android.view.LayoutInflater
import com.evdanor.bedtimefan.R

/** Inflates the library page and binds its views. */
class SessionListInflater : (LayoutInflater) -> SessionListBinding {
    override fun invoke(inflater: LayoutInflater): SessionListBinding {
        // With no parent, the root's layout params are applied only once the caller attaches it.
        val root = inflater.inflate(R.layout.fragment_library, null, false)
        return SessionListBinding(root, root.requireViewById(R.id.recyclerView), root.requireViewById(R.id.actionButton))
    }

    companion object {
        @JvmField
        val INSTANCE = SessionListInflater()
    }
}
