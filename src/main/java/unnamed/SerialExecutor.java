/*
 * Serializes work in one of two modes set by the constructor, with the same three fields holding
 * different types. In mode 0, postRunnable and postWork append each job as a continuation of
 * lastTask on the given ExecutorService, so jobs run one after another. Those two methods cast to
 * mode 0 types and suit only that mode. In mode 1, execute runs a job inline when the caller is
 * the thread held in lastTask and otherwise queues it to a private single-thread pool.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SerialExecutor implements Executor {
    public final Object state;
    public final Object executor;
    public Object lastTask;

    // 0: chains tasks on the given executor service; 1: runs on its own single-thread pool.
    public final int mode;

    public SerialExecutor(ExecutorService executorService) {
        this.mode = 0;
        executor = new Object();
        // Starting from a completed task lets the first posted job run without waiting.
        lastTask = TasksUtil.forResult(null);
        state = executorService;
    }

    public SerialExecutor() {
        this.mode = 1;
        state = new AtomicInteger(1);
        // Holds no thread at first, so execute queues every runnable until a thread is recorded.
        lastTask = new WeakReference<>(null);
        ThreadFactoryHelper threadFactory = new ThreadFactoryHelper(1, this);
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        TimeUnit unit = TimeUnit.SECONDS;
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 30L, unit, queue, threadFactory);
        executor = threadPool;
        threadPool.allowCoreThreadTimeOut(true);
    }

    public Task postRunnable(Runnable runnable) {
        Object object = executor;
        synchronized (object) {
            // Reading and replacing lastTask under the lock keeps two posts from chaining onto the
            // same predecessor and running side by side.
            Task task = ((Task) lastTask).f((ExecutorService) state, new TaskCallback(9, runnable));
            lastTask = task;
            return task;
        }
    }

    public Task postWork(WorkItem work) {
        Object object = executor;
        synchronized (object) {
            Task task = ((Task) lastTask).f((ExecutorService) state, new TaskCallback(8, work));
            lastTask = task;
            return task;
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (mode) {
            case 0:
                ((ExecutorService) state).execute(runnable);
                return;
            default:
                if (Thread.currentThread() == ((WeakReference) lastTask).get())
                {
                    runnable.run();
                } else {
                    ((ThreadPoolExecutor) (executor)).execute(runnable);
                }
                return;
        }
    }
}
