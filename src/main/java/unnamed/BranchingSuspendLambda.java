/*
 * Packs two suspend lambda bodies into one class, picked by variant. invoke builds a fresh
 * instance through create and runs invokeSuspend on it at once, so each call starts from new
 * state. Variant 0 finishes with Unit and any other variant finishes with the default
 * StateSnapshot; neither branch returns the suspension marker.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BranchingSuspendLambda extends SuspendLambdaBase implements Function2 {
    public final int variant;

    public BranchingSuspendLambda(int arity, ContinuationHandle completion, int variant) {
        super(arity, completion);
        this.variant = variant;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        // Any variant other than 0 becomes 1 in the copy, and the value argument is not stored;
        // only completion carries over.
        switch (variant) {
            case 0:
                return new BranchingSuspendLambda(2, completion, 0);
            default:
                return new BranchingSuspendLambda(2, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (variant) {
            case 0:
                return ((BranchingSuspendLambda) create((EventPayload) p1, (ContinuationHandle) p2))
                        .invokeSuspend(Unit.INSTANCE);
            default:
                return ((BranchingSuspendLambda) create((StateSnapshot) p1, (ContinuationHandle) p2))
                        .invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (variant) {
            case 0:
                {
                    SuspendMarker marker = SuspendMarker.COROUTINE_SUSPENDED;
                    ResultChecks.throwOnFailure(result);
                    return Unit.INSTANCE;
                }
            default:
                {
                    SuspendMarker marker = SuspendMarker.COROUTINE_SUSPENDED;
                    ResultChecks.throwOnFailure(result);
                    StateSnapshot snapshot = StateSnapshot.defaultInstance();
                    // getClass throws NullPointerException if defaultInstance returned null, so a
                    // null snapshot is never returned.
                    snapshot.getClass();
                    return snapshot;
                }
        }
    }
}
