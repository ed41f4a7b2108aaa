/*
 * The constructor wires lifecycle handling into the app: when the application context is an
 * Application, it registers the given activity callbacks and launches a coroutine on a scope built
 * from backgroundDispatcher; otherwise it only logs an error.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import kotlin.coroutines.CoroutineContext;

/** Registrar for {@link Application} lifecycle events. */
public final class LifecycleRegistrar {
    public final FirebaseAppHandle firebaseApp;
    public final SessionSettingsProvider settingsProvider;

    public LifecycleRegistrar(
            FirebaseAppHandle firebaseApp,
            SessionSettingsProvider settingsProvider,
            CoroutineContext backgroundDispatcher,
            SessionLifecycleCallbacks lifecycleCallbacks) {
        this.firebaseApp = firebaseApp;
        this.settingsProvider = settingsProvider;
        firebaseApp.ensureInitialized();
        Context context = firebaseApp.context.getApplicationContext();
        // The test is on the application context, so any other Context type falls through to the
        // error log, and nothing is registered or launched.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            CoroutineLauncher.launch(
                    ScopeFactory.create(backgroundDispatcher),
                    null,
                    null,
                    new SharedSuspendLambda(this, lifecycleCallbacks, null, 12),
                    3);
            return;
        }
        Log.e("FirebaseSessions",
                "Failed to register lifecycle callbacks, unexpected context "
                + String.valueOf(context.getClass()) + ".");
    }
}
