/*
 * Wraps an upstream Flow so that collecting it runs the upstream through a ModelStateMapper around
 * the given collector. The mapper's mode is chosen by the index fixed at construction. Each branch
 * returns the upstream's result as it comes when that result is the COROUTINE_SUSPENDED marker, so
 * the caller knows to wait for a resume; any other result becomes Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingFlow implements Flow<Object> {
    public final int index;
    public final Flow<?> upstream;

    public TransformingFlow(Flow<?> upstream,int index) {
        this.index = index;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector<? super Object> collector,Continuation<? super Unit> continuation) {
        // Index 0 through 7 maps to modes 2 through 9, index 8 to 11 and index 9 to 12, so mode 10
        // is skipped. Index 10 or any value out of range falls to the default and uses 13.
        switch (this.index) {
            case 0: {
                Object result = this.upstream.collect(new ModelStateMapper(collector, 2), continuation);
                // Under Kotlin's suspend convention, passing the marker on unchanged tells the
                // caller that collection will finish later through the continuation.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 1: {
                Object result = this.upstream.collect(new ModelStateMapper(collector, 3), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 2: {
                Object result = this.upstream.collect(new ModelStateMapper(collector, 4), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 3: {
                Object result = this.upstream.collect(new ModelStateMapper(collector, 5), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 4: {
                Object result = this.upstream.collect(new ModelStateMapper(collector, 6), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 5: {
                Object result = this.upstream.collect(new ModelStateMapper(collector, 7), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 6: {
                Object result = this.upstream.collect(new ModelStateMapper(collector, 8), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 7: {
                Object result = this.upstream.collect(new ModelStateMapper(collector, 9), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 8: {
                Object result = this.upstream.collect(new ModelStateMapper(collector, 11), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 9: {
                Object result = this.upstream.collect(new ModelStateMapper(collector, 12), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default: {
                // Also reached by negative indexes and any index above 9.
                Object result = this.upstream.collect(new ModelStateMapper(collector, 13), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
