/*
 * Adapts a plain Executor into a coroutine dispatcher that also supports delays and timeouts.
 * dispatch hands each runnable to the executor. If the executor rejects it, dispatch cancels the
 * coroutine's Job and passes the runnable to IoScheduler instead. Delays and timeouts go to the
 * executor only when it is a ScheduledExecutorService that accepts the task, and DefaultExecutor
 * takes them in every other case. Two dispatchers are equal exactly when they wrap the same
 * executor object, and close shuts that executor down only if it is an ExecutorService.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.CoroutineContext;

public final class ExecutorDispatcher extends ExecutorCoroutineDispatcher implements Delay {
    /**
     * The wrapped executor; it also decides equality, the hash code and toString.
     */
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        Method removeOnCancel = ReflectionCache.removeOnCancelMethod;
        // Lets a scheduled pool drop cancelled tasks where the method is available
        try {
            ScheduledThreadPoolExecutor scheduledPool;
            if (executor instanceof ScheduledThreadPoolExecutor) {
                scheduledPool = (ScheduledThreadPoolExecutor) executor;
            } else {
                scheduledPool = null;
            }
            if (scheduledPool != null) {
                Method method = ReflectionCache.removeOnCancelMethod;
                if (method != null) {
                    // Invoked reflectively with TRUE only for a ScheduledThreadPoolExecutor and
                    // only when the cached method exists. Any failure is swallowed, so
                    // construction still succeeds without this setting.
                    method.invoke(scheduledPool, Boolean.TRUE);
                }
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public final void scheduleResumeAfterDelay(long delayMillis, CancellableContinuation continuation) {
        Executor executor = this.executor;
        boolean scheduling = executor instanceof ScheduledExecutorService;
        ScheduledFuture future = null;
        ScheduledExecutorService service;
        if (scheduling) {
            service = (ScheduledExecutorService) executor;
        } else {
            service = null;
        }
        if (service != null) {
            ResumeTask task = new ResumeTask(7, this, continuation);
            CoroutineContext context = continuation.context;
            try {
                future = service.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException rejected) {
                CancellationException cancellation = new CancellationException("The task was rejected");
                cancellation.initCause(rejected);
                Job job = (Job) context.get(CoroutineKeys.JOB);
                if (job != null) {
                    job.cancel(cancellation);
                }
            }
        }
        if (future != null) {
            // The handler receives the scheduled future and is registered for the continuation's
            // cancellation.
            continuation.invokeOnCancellation(new CancelFutureOnCompletion(0, future));
            return;
        }
        DefaultExecutor.INSTANCE.scheduleResumeAfterDelay(delayMillis, continuation);
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        try {
            this.executor.execute(runnable);
            return;
        } catch (RejectedExecutionException rejected) {
            CancellationException cancellation = new CancellationException("The task was rejected");
            cancellation.initCause(rejected);
            Job job = (Job) context.get(CoroutineKeys.JOB);
            if (job != null) {
                job.cancel(cancellation);
            }
            CoroutineDispatcher dispatcher = CoroutineDispatchers.DEFAULT;
            IoScheduler.INSTANCE.dispatch(context, runnable);
            return;
        }
    }

    @Override
    public final void close() {
        Executor executor = this.executor;
        ExecutorService service;
        if (executor instanceof ExecutorService) {
            service = (ExecutorService) executor;
        } else {
            service = null;
        }
        if (service != null) {
            // shutdown lets tasks already submitted finish and refuses new ones. An executor that
            // is not an ExecutorService is left running.
            service.shutdown();
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Compares executors by reference, which matches the identity hash code below, so equal
        // dispatchers always share a hash.
        return other instanceof ExecutorDispatcher && ((ExecutorDispatcher) other).executor == executor;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(executor);
    }

    @Override
    public final String toString() {
        return executor.toString();
    }

    @Override
    public final DisposableHandle invokeOnTimeout(long timeMillis, TimeoutRunnable block, CoroutineContext context) {
        Executor executor = this.executor;
        boolean scheduling = executor instanceof ScheduledExecutorService;
        ScheduledFuture future = null;
        ScheduledExecutorService service;
        if (scheduling) {
            service = (ScheduledExecutorService) executor;
        } else {
            service = null;
        }
        if (service != null) {
            try {
                // As with delays, a rejected timeout cancels the Job and falls through to
                // DefaultExecutor.
                future = service.schedule(block, timeMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException rejected) {
                CancellationException cancellation = new CancellationException("The task was rejected");
                cancellation.initCause(rejected);
                Job job = (Job) context.get(CoroutineKeys.JOB);
                if (job != null) {
                    job.cancel(cancellation);
                }
            }
        }
        if (future != null) {
            // The returned handle wraps the scheduled future, which ties disposal of the timeout
            // to that future.
            return new FutureDisposableHandle(future);
        }
        return DefaultExecutor.INSTANCE.invokeOnTimeout(timeMillis, block, context);
    }
}
