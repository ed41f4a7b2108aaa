/*
 * Context wrapper that keeps the context it was given and starts activities through it. If that
 * context is an Activity, launches go through the Activity; otherwise they go through the
 * application context after the intent's flags are overwritten. The wrapped base is always the
 * application context, while system services still come from the original context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.util.Log;

public final class ActivityLauncherContext extends MutableContextWrapper {
    public Context appContext;
    public Context baseContext;
    public Activity contextActivity;

    public ActivityLauncherContext(Context base) {
        super(base);
        setBaseContext(base);
    }

    public final void launchIntent(Intent intent) {
        if (this.contextActivity != null) {
            String uriDataString = String.valueOf(intent.getData());
            // The builder is presized to the data string's length plus 63, which is the length of
            // the two fixed pieces (42 + 21 characters). A null data URI is logged as "null".
            Log.v("Ads", new StringBuilder(uriDataString.length() + 63).append("Starting activity for result with intent: ").append(uriDataString).append(" and requestCode: 236").toString());
            // The request code in the log text must stay equal to the 236 passed here.
            this.contextActivity.startActivityForResult(intent, 236);
        } else {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(268435456);
            this.appContext.startActivity(intent);
        }
    }

    @Override
    public final Object getSystemService(String service) {
        return this.baseContext.getSystemService(service);
    }

    @Override
    public final void setBaseContext(Context base) {
        this.appContext = base.getApplicationContext();
        this.contextActivity = base instanceof Activity ? (Activity) base : null;
        this.baseContext = base;
        // The wrapper itself wraps the application context, so an Activity passed in is held only
        // in the fields above.
        super.setBaseContext(this.appContext);
    }

    @Override
    public final void startActivity(Intent intent) {
        if (this.contextActivity != null) {
            this.contextActivity.startActivity(intent);
        } else {
            intent.setFlags(268435456);
            this.appContext.startActivity(intent);
        }
    }
}
