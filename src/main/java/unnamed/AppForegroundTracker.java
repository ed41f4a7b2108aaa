/*
 * Tracks whether the app's UI has gone to the background and tells registered
 * BackgroundStateChangeListener objects when that changes. register hooks the single shared
 * INSTANCE into the Application's activity-lifecycle and component callbacks. onTrimMemory marks
 * the move to the background, and the created and resumed callbacks mark the return; each passes
 * the new state to notifyForeground. The wentToBackground flag makes each transition report only
 * once, and INSTANCE's monitor guards the listener list.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.gms.common.api.internal.BackgroundDetector.BackgroundStateChangeListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppForegroundTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    public static final AppForegroundTracker INSTANCE = new AppForegroundTracker();
    public final ArrayList listeners = new ArrayList<>();
    public final AtomicBoolean hasResumed = new AtomicBoolean();
    public final AtomicBoolean wentToBackground = new AtomicBoolean();
    /**
     * Written only inside register under INSTANCE's lock, so a second register call does not add
     * the callbacks twice.
     */
    public boolean registered = false;

    public static void register(Application application) {
        AppForegroundTracker instance = INSTANCE;
        synchronized (instance) {
            if (instance.registered) return;
            application.registerActivityLifecycleCallbacks(instance);
            application.registerComponentCallbacks(instance);
            instance.registered = true;
        }
    }

    public final void addListener(BackgroundStateChangeListener listener) {
        synchronized (INSTANCE) {
            this.listeners.add(listener);
            return;
        }

    }

    public final void notifyForeground(boolean z) {
        synchronized (INSTANCE) {
            // Runs every listener while holding INSTANCE's lock, passing true when the app goes to
            // the background and false when an activity comes back.
            for (final BackgroundStateChangeListener listener : (ArrayList<BackgroundStateChangeListener>) this.listeners) {
                listener.onBackgroundStateChanged(z);
            }
            return;
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // compareAndSet clears the flag, so only the first activity after a move to the background
        // reports; later creates or resumes see false and notify no one.
        boolean wasInBackground = this.wentToBackground.compareAndSet(true, false);
        this.hasResumed.set(true);
        if (wasInBackground) {
            this.notifyForeground(false);
        }

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        boolean wasInBackground = this.wentToBackground.compareAndSet(true, false);
        this.hasResumed.set(true);
        if (wasInBackground) {
            this.notifyForeground(false);
        }

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onTrimMemory(int level) {
        // Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN. The compareAndSet makes repeated
        // trims report once: two trims in a row give one notifyForeground(true) until a resume
        // clears the flag.
        if (level == 20 && this.wentToBackground.compareAndSet(false, true)) {
            this.hasResumed.set(true);
            this.notifyForeground(true);
        }
    }

}
