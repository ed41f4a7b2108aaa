/*
 * Continuation that keeps ref, step, result and label between resumptions of a suspending call,
 * re-entering SuspendCalls.execute each time it resumes.
 */
package unnamed

import kotlin.jvm.internal.Ref

class SuspendInvokeState(completion: Completion) : ContinuationBase(completion) {

    @JvmField
    var ref: Ref.ObjectRef<Any?>? = null

    @JvmField
    var step: CollectorStep? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return SuspendCalls.execute(null, this)
    }
}
