/*
 * Sets up one process-wide measurement manager whose work runs on a single background thread.
 * getInstance creates it lazily under a class lock and passes it a copy of the caller's Bundle.
 * The constructor builds the executor and SDK wrapper, then decides whether to start: if a service
 * entry exists but the Firebase Analytics class cannot be loaded, it marks data as lost and stops.
 * Otherwise it queues an initial LoggingRunnable and registers activity lifecycle callbacks.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MeasurementManager {
    public volatile ServiceState serviceState;
    public final ExecutorService executor;
    public final AppMeasurementSdk measurementSdk;
    public final ArrayList listeners;
    /**
     * Only ever set to true: handleError ORs into it, and the constructor sets it when the
     * analytics class is missing.
     */
    public boolean dataLost;
    public int idCounter;
    public static volatile MeasurementManager instance;
    public volatile long lastEventTime;

    public MeasurementManager(Context context, Bundle bundle) {
        super();
        // One thread with an unbounded queue runs tasks one at a time in submission order; with
        // core timeout on, the thread ends after 60 idle seconds.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactoryHelper(this));
        threadPool.allowCoreThreadTimeOut(true);
        this.executor = Executors.unconfigurableExecutorService(threadPool);
        this.measurementSdk = new AppMeasurementSdk(this);
        this.listeners = new ArrayList();
        // The analytics class is only required when a service entry is found for this app.
        serviceCheck: {
            try {
                // No service entry and an IllegalStateException both skip the class check and go
                // on to normal startup.
                if (ServiceChecker.findService(context, ContextUtils.getApplicationId(context)) == null) {
                    break serviceCheck;
                }
            }
            catch (IllegalStateException ignored) {
                break serviceCheck;
            }
            try {
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics", false, MeasurementManager.class.getClassLoader());
            }
            catch (ClassNotFoundException ignored) {
                this.dataLost = true;
                // Returning here skips the initial task and lifecycle registration, leaving the
                // manager idle.
                return;
            }
        }

        this.runOnExecutor(new LoggingRunnable(this, context, bundle, 0));
        Application application = (Application) context.getApplicationContext();
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(0, this));
    }

    public static MeasurementManager getInstance(Context context, Bundle bundle) {
        Preconditions.checkNotNull(context);
        if (MeasurementManager.instance == null) {
            synchronized (MeasurementManager.class) {
                if (MeasurementManager.instance == null) {
                    if (bundle == null) {
                        bundle = new Bundle();
                    } else {
                        bundle = new Bundle(bundle);
                    }

                    MeasurementManager.instance = new MeasurementManager(context, bundle);
                }
            }
        }

        return MeasurementManager.instance;
    }

    public final void runOnExecutor(ExecutorTask task) {
        this.executor.execute(task);
    }

    public final void handleError(Exception exception, boolean fatal, boolean report) {

        this.dataLost = fatal | this.dataLost;
        // Fatal errors only set the flag; a non-fatal one is logged on the executor only when
        // report is true.
        if ((!fatal) && (report)) {
            this.runOnExecutor(new LoggingRunnable(this, "Error with data collection. Data lost.", exception));
        }
    }

    public final long nextRandomId() {
        ResultHolder holder = new ResultHolder();
        this.runOnExecutor(new ResultTask(this, holder, 2));
        Long result = (Long) ResultHolder.castResult(holder.await(500L), Long.class);
        // When the executor yields no Long within the 500 ms wait, the ID falls back to a local
        // random value seeded from nanoTime XOR wall-clock time, plus the incremented counter.
        if (result == null) {
            return new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong() + (++this.idCounter);
        }

        return result.longValue();
    }
}
