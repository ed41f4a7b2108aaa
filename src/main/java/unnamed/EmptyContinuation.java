/*
 * Single shared instance used as a key into a Kotlin coroutine context.
 */
package unnamed;

public final class EmptyContinuation implements kotlin.coroutines.CoroutineContext.Key {
    public static final EmptyContinuation instance = new EmptyContinuation();
}
