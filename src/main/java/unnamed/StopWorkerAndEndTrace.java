/*
 * Used as a Function1 on a Throwable that always returns Unit. Stopping and trace ending are
 * independent: either, both or neither may happen on one call.
 */
package unnamed;

import android.os.Build;
import android.os.Trace;

import androidx.work.impl.WorkerStoppedException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Stops the work on a stop exception and ends its async trace section if tracing is enabled. */
public final class StopWorkerAndEndTrace implements Function1 {
    public final StoppableWork worker;
    public final boolean traceEnabled;
    public final String traceName;
    public final WorkTraceSource tracer;

    public StopWorkerAndEndTrace(StoppableWork worker, boolean traceEnabled, String traceName, WorkTraceSource tracer) {
        this.worker = worker;
        this.traceEnabled = traceEnabled;
        this.traceName = traceName;
        this.tracer = tracer;
    }

    @Override
    public final Object invoke(Object p1) {
        Throwable throwable = (Throwable) p1;
        if (throwable instanceof WorkerStoppedException) {
            // Any other Throwable, or null, skips the stop and reaches only the tracing step.
            int reason = ((WorkerStoppedException) throwable).d;
            this.worker.stop(reason);
        }
        if (this.traceEnabled) {
            String name = this.traceName;
            if (name != null) {
                WorkTraceSource tracer1 = this.tracer;
                TraceHelper helper = tracer1.config.helper;
                // The section is matched by the sanitized name plus this hash of tracer.key as
                // cookie, so whatever began it has to use the same pair.
                int hashCode = tracer1.key.hashCode();
                // getClass throws NullPointerException when the config has no helper, before any
                // trace call.
                helper.getClass();
                if (Build.VERSION.SDK_INT >= 29) {
                    AsyncTrace.endSection(hashCode, TraceUtils.sanitize(name));
                } else {
                    String sanitizedName = TraceUtils.sanitize(name);
                    try {
                        // Below API 29, Trace's asyncTraceEnd is looked up by reflection and kept
                        // in a static field for later calls; a failed lookup or call is logged,
                        // not thrown.
                        if (TraceUtils.asyncTraceEndMethod == null) {
                            TraceUtils.asyncTraceEndMethod =
                                    Trace.class.getMethod(
                                            "asyncTraceEnd", new Class[]{long.class, String.class, int.class});
                        }
                        TraceUtils.asyncTraceEndMethod.invoke(
                                null, new Object[]{TraceUtils.traceTag, sanitizedName, hashCode});
                    } catch (Exception exception) {
                        TraceUtils.logError(exception);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
