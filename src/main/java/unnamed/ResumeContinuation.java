/*
 * Continuation that stores the resumed value and re-enters owner.collect with itself, so collect
 * can read the value and flags from this object.
 */
package unnamed;

public final class ResumeContinuation extends SuspendContinuation {
    public FlowState flowState;
    public ValueCollector collector;
    public Object result;
    public FlowSource sourceJob;
    public final FlowSource owner;
    public int flagBits;

    public ResumeContinuation(FlowSource owner, SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Mark the call as resumed before re-entering the suspend function.
        flagBits |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
