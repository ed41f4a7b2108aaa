/*
 * Suspend lambda with three behaviors chosen by variant. invoke creates a fresh instance that
 * carries its argument in captured, then runs invokeSuspend on it. Variant 0 awaits completion of
 * a source flow, variant 1 appends an IndexEntry for the given index to a list, and other variants
 * run a ScopeTask in the scope's context unless the scope is closed. For variants 0 and 2, label
 * marks the resume point, so a suspended call returns COROUTINE_SUSPENDED and later resumes at
 * label 1 with the result.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class PlaybackSuspendLambda : CoroutineLambda, TriFunction {

    // Variant 1 keeps its index argument here instead of a resume label.
    var label = 0
    val variant: Int
    var captured: Any? = null

    constructor(source: SourceFlow, continuation: Continuation<*>?) : super(3, continuation) {
        variant = 0
        captured = source
    }

    constructor(arity: Int, continuation: Continuation<*>?, variant: Int) : super(arity, continuation) {
        this.variant = variant
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                // p1 and p2 are ignored; p3 becomes the new instance's continuation.
                return PlaybackSuspendLambda(captured as SourceFlow, p3 as Continuation<*>?).invokeSuspend(Unit)
            }

            1 -> {
                val list = p1 as List<*>
                val index = (p2 as Number).toInt()
                val lambda = PlaybackSuspendLambda(3, p3 as Continuation<*>?, 1)
                lambda.captured = list
                lambda.label = index
                return lambda.invokeSuspend(Unit)
            }

            else -> {
                val scope = p1 as ClosableScope
                val lambda = PlaybackSuspendLambda(3, p3 as Continuation<*>?, 2)
                lambda.captured = scope
                return lambda.invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                when (label) {
                    0 -> {
                        FailureThrower.throwOnFailure(result)
                        label = 1
                        // label is set to 1 before the call, so a resumed run takes the label-1
                        // branch and only rethrows a failure result.
                        if (SourceFlow.awaitCompletion(captured as SourceFlow, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> FailureThrower.throwOnFailure(result)

                    else -> {
                        CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }

            1 -> {
                val list = captured as List<*>
                val index = label
                FailureThrower.throwOnFailure(result)
                // Returns a new list. For example, [a] with index 2 gives [a, IndexEntry(2)].
                return list + SingletonLists.of(IndexEntry(index))
            }

            else -> {
                when (label) {
                    0 -> {
                        FailureThrower.throwOnFailure(result)
                        val scope = captured as ClosableScope
                        label = 1
                        // The closed flag is checked once, here; after that, the task runs in the
                        // scope's own context with this lambda as its continuation.
                        if (!scope.closed.get()) {
                            return CoroutineContexts.runWith(scope.context, ScopeTask(scope, null, 1), this)
                        }
                        CoroutineErrors.fail("This scope has already been closed.")
                    }

                    1 -> {
                        FailureThrower.throwOnFailure(result)
                        return result
                    }

                    else -> CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                }
                return null
            }
        }
    }
}
