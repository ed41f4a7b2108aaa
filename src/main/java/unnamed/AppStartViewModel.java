/*
 * On creation, this view model increments and stores the launch count, reports it as a user
 * property, resolves the app user id through UserIdentifier, and starts a background task. Its
 * dependencies come from four lazy holders filled by AppStartInitializer with indexes 0 to 3. The
 * constructor forces the preferences and the snackbar coordinator at once, while the permission
 * validator is built only on its first getter call. The two boolean flags and
 * awaitingNotificationPermission are not set anywhere in this class.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;

import com.evdanor.bedtimefan.R;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowKt;

import org.jetbrains.annotations.NotNull;

import studios.slumber.common.Logger;
import studios.slumber.common.extensions.CoroutinesExtensionsKt;
import studios.slumber.common.permission.NotificationsPermissionValidator;
import studios.slumber.common.quick_action.ActionDefinitionExtensionsKt;
import studios.slumber.common.tools.PlayerNotificationsSnackbarVisibilityCoordinator;
import studios.slumber.common.tools.UserIdentifier;

public final class AppStartViewModel extends AndroidViewModelBase {
    public final Application application;
    public boolean isFirstLaunch;
    public boolean isSnackbarShown;
    /**
     * Set when the user was sent to grant the notifications permission (from home or settings);
     * MainActivity.onResume reads and clears it.
     */
    public boolean awaitingNotificationPermission;
    public final SynchronizedLazy preferencesLazy$delegate;
    public final SynchronizedLazy snackbarCoordinatorLazy$delegate;
    public final SynchronizedLazy supportLazy$delegate;
    public final SynchronizedLazy userIdLazy$delegate;
    public final LiveData<Boolean> shouldDisplaySnackbar;
    /** One value that is not false: the home screen checks for an alert once each time it shows at a launch. */
    public final SynchronizedLazy state = LazyFactory.create(() -> FlowKt.flowOf(Boolean.TRUE));

    public AppStartViewModel(@NotNull Application application2) {
        super(application2);
        this.application = application2;
        this.userIdLazy$delegate = LazyFactory.create(new AppStartInitializer(this, 0));
        this.preferencesLazy$delegate = LazyFactory.create(new AppStartInitializer(this, 1));
        this.snackbarCoordinatorLazy$delegate = LazyFactory.create(new AppStartInitializer(this, 2));
        this.supportLazy$delegate = LazyFactory.create(new AppStartInitializer(this, 3));
        // Forcing the coordinator here lets shouldDisplaySnackbar be built from its flow during
        // construction.
        this.shouldDisplaySnackbar = LiveDataConverter.toLiveData(((PlayerNotificationsSnackbarVisibilityCoordinator) this.snackbarCoordinatorLazy$delegate.getValue()).getShouldDisplaySnackbar());
        AppPreferences preferences = (AppPreferences) this.preferencesLazy$delegate.getValue();
        // For example, a stored count of 4 becomes 5, which is written under numberOfLaunchesKey
        // and reported as the string "5".
        int launches = preferences.getNumberOfLaunches() + 1;
        SharedPreferences.Editor editor = preferences.prefs.edit();
        editor.putInt("numberOfLaunchesKey", launches);
        // commit writes synchronously on the calling thread, so the new count is stored before the
        // user property is sent.
        editor.commit();
        Logger logger = Logger.INSTANCE;
        Context context = preferences.context;
        String launchCount = String.valueOf(launches);
        logger.updateUserProperties(context, MapsKt.mapOf(new Pair<>("numberOfLaunches", launchCount)));
        // Passes the stored app user id and a callback adapter to UserIdentifier, which gets the
        // id or creates it.
        UserIdentifier.INSTANCE.getOrCreate(this.application, ((AppPreferences) this.preferencesLazy$delegate.getValue()).getAppUserId(), (Function1) new LambdaAdapter(9, this));
        // The task runs in viewModelScope, so it is cancelled when the view model is cleared.
        CoroutinesExtensionsKt.launchDefault(ViewModelKt.getViewModelScope(this), new BackgroundTask(this, null, 8));
    }

    /** The player-notifications snackbar state, shown on the home screen. */
    public final PlayerNotificationsSnackbarVisibilityCoordinator getSnackbarVisibilityCoordinator() {
        // Returns the same coordinator the constructor already forced to build
        // shouldDisplaySnackbar.
        return (PlayerNotificationsSnackbarVisibilityCoordinator) this.snackbarCoordinatorLazy$delegate.getValue();
    }

    public final NotificationsPermissionValidator getNotificationsPermissionValidator() {
        // The constructor never touches this holder, so the validator is built on the first call
        // here.
        return (NotificationsPermissionValidator) this.supportLazy$delegate.getValue();
    }

    public final void sendSupportEmail() {
        String userId = ((AppPreferences) this.preferencesLazy$delegate.getValue()).getAppUserId();
        Context context = this.application;
        String subject = context.getString(R.string.SUPPORT_EMAIL_SUBJECT);
        String address = context.getString(R.string.SUPPORT_EMAIL_ADDRESS);
        // The address and subject come from string resources, and the two literal values are
        // passed unchanged on each call.
        ActionDefinitionExtensionsKt.addContactUsAction(this.application, userId, "2.16.1", 262, address, subject);
    }
}
