package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name

/** Loads, or observes, what is kept under a name (ReferenceDispatcher kinds 8 and 9). */
interface SessionRepository {
    fun loadSession(name: Name): Any?
    fun observeSession(name: Name): Any?
}
