package studios.slumber.common.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import com.google.android.gms.common.api.Status
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.b
import java.util.Locale
import studios.slumber.common.Logger
import studios.slumber.common.model.WindowSizeClass
import studios.slumber.common.model.WindowSizeClass.COMPACT
import studios.slumber.common.model.WindowSizeClass.EXPANDED
import studios.slumber.common.model.WindowSizeClass.MEDIUM
import unnamed.BroadcastManager
import unnamed.InsetValues
import unnamed.MainThreadExecutor
import unnamed.PlayCoreLogger
import unnamed.PlayTask
import unnamed.ReviewClientState
import unnamed.ReviewErrorCodes
import unnamed.ReviewRequestRunnable
import unnamed.ReviewResultCallback
import unnamed.ReviewTaskSource
import unnamed.TasksUtil
import unnamed.ViewInsets
import unnamed.WindowInsetsWrapper
import unnamed.WindowMetricsApi30
import unnamed.WindowMetricsApi34
import unnamed.WindowMetricsLegacy
import unnamed.WindowMetricsState

fun Activity.broadcastManager(): BroadcastManager {
    return BroadcastManager.getInstance(this)
}

/**
 * Returns true when the orientation derived from resources differs from the one already requested,
 * so the caller can react to the change.
 */
fun Activity.setScreenOrientation(): Boolean {
    val resources = getResources()
    val newOrientation = resources.getOrientation()

    // report whether the requested orientation changes
    val shouldRecreate = requestedOrientation != newOrientation
    requestedOrientation = newOrientation

    return shouldRecreate
}

/**
 * Reference following is on, and the raw data field is returned, so this only makes sense for
 * color attributes. An unresolved attribute leaves data at its default of 0.
 */
fun Activity.getAttrColorTheme(attrId: Int): Int {
    val typedValue = TypedValue()
    val theme: Resources.Theme = theme
    theme.resolveAttribute(attrId, typedValue, true)
    return typedValue.data
}

/**
 * Each call recomputes the window metrics through getWindowSizeClass.
 */
fun Activity.isExpanded(): Boolean {
    return widthWindowSize == EXPANDED
}

fun Activity.isExpandedPortrait(): Boolean {
    return isExpanded() && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

fun Activity.isExpandedLandscape(): Boolean {
    return isExpanded() && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Activity.isMedium(): Boolean {
    return widthWindowSize == MEDIUM
}

fun Activity.isPortrait(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

/**
 * Fetches review info and launches the review flow only on success. onCompleteCallback runs after
 * the flow finishes and is never invoked when the request fails.
 */
fun Activity.requestInAppReview(onCompleteCallback: () -> Unit) {
    // the application context is used when available
    val context: Context = applicationContext ?: this

    // initiate review
    val reviewManager = b(ReviewClientState(context))
    val client = reviewManager.a
    val playCoreLogger = ReviewClientState.logger
    playCoreLogger.info("requestInAppReview (%s)", client.packageName)
    val connection = client.connection
    val reviewFlowTask: PlayTask
    // With no connection, the task fails at once with code -1 and no request is posted.
    if (connection == null) {
        if (Log.isLoggable("PlayCore", Log.ERROR)) {
            Log.e(
                "PlayCore",
                PlayCoreLogger.format(
                    playCoreLogger.tag,
                    "Play Store app is either not installed or not the official version",
                    arrayOf<Any>()
                )
            )
        }
        // When code -1 has no entry in the message table, the detail part is empty.
        val errorMessages = ReviewErrorCodes.messages
        val message = String.format(
            Locale.getDefault(), "Review Error(%d): %s", -1,
            if (!errorMessages.containsKey(-1)) ""
            else (errorMessages[-1] as String) +
                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" +
                    (ReviewErrorCodes.names[-1] as String) + ")"
        )
        reviewFlowTask = TasksUtil.forException(ReviewException(Status(-1, message, null, null)))
    } else {
        val taskSource = ReviewTaskSource()
        val resultCallback = ReviewResultCallback(client, taskSource, taskSource)
        // The request runs on the connection's handler. The result callback completes taskSource,
        // whose task the listeners below observe.
        connection.handler().post(ReviewRequestRunnable(connection, taskSource, taskSource, resultCallback))
        reviewFlowTask = taskSource.task
    }

    // continue only after the ReviewInfo is fetched
    reviewFlowTask.addOnCompleteListener { task ->
        // reviewInfo object if the task is successful
        if (task.isSuccessful) {
            val reviewInfo = task.result as ReviewInfo
            // launch the review flow
            reviewManager.a(this, reviewInfo).addOnCompleteListener {
                onCompleteCallback.invoke()
            }
            // Recorded when the launch is requested, before the flow completes.
            Logger.leaveTrace("googleReviewPrompt/request", activity = this)
        }
    }
    reviewFlowTask.addFailureListener(MainThreadExecutor.instance) { exception ->
        exception.message
    }
}

private fun cancelDialog(dialog: DialogInterface, which: Int) {
    dialog.cancel()
}

/**
 * Prefers the given package when it is installed. Otherwise it opens externalAppUrl with the text
 * appended, or falls back to a generic share. Any failure, including no matching activity, is
 * logged and reported as false instead of thrown.
 */
fun Activity.shareText(text: String, externalAppPackage: String? = null, externalAppUrl: String? = null): Boolean {
    try {
        var intent: Intent? = null
        if (externalAppPackage != null) {
            if (isPackageInstalled(this, externalAppPackage))
                intent = defaultShareIntent(text, externalAppPackage)
            else if (externalAppUrl != null && externalAppUrl.isNotEmpty())
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(externalAppUrl + text))
            // Reached when the package is missing and no URL was given.
            if (intent == null)
                intent = defaultShareIntent(text)
        } else {
            intent = defaultShareIntent(text)
        }
        startActivity(intent)
        return true
    } catch (e: Exception) {
        Logger.logError(e, this)
        return false
    }
}

/**
 * A null packageName leaves the intent unrestricted, so the system picks the target.
 */
private fun defaultShareIntent(text_: String, packageName: String? = null): Intent {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.putExtra(Intent.EXTRA_TEXT, text_)
    intent.type = "text/plain"
    intent.setPackage(packageName)
    return intent
}

fun Activity.shareAppUrl(applicationId: String, externalAppPackage: String? = null, externalAppUrl: String? = null) {
    val text = "https://play.google.com/store/apps/details?id=$applicationId"
    shareText(text, externalAppPackage, externalAppUrl)
}

/**
 * Only NameNotFoundException means not installed. Other exceptions propagate.
 */
fun Activity.isApplicationInstalled(packageName: String): Boolean {
    try {
        packageManager.getApplicationInfo(packageName, 0)
        return true
    } catch (e: PackageManager.NameNotFoundException) {
        return false
    }
}

/**
 * Chooses the implementation by SDK level: 34 and up, 30 to 33, or older. Bounds are in pixels.
 */
fun Activity.getDisplayMetrics(): Rect {
    val calculator = WindowMetricsState.calculator
    val sdkInt = Build.VERSION.SDK_INT
    val metricsCompat = if (sdkInt >= 34) WindowMetricsApi34.instance
    else if (sdkInt >= 30) WindowMetricsApi30.instance
    else WindowMetricsLegacy.instance
    return metricsCompat.computeDisplayMetrics(this, calculator.helper).bounds()
}

/**
 * These are window bounds, which in multi-window mode can be smaller than the display bounds.
 */
fun Activity.windowMetrics(): Rect {
    val calculator = WindowMetricsState.calculator
    val sdkInt = Build.VERSION.SDK_INT
    val metricsCompat = if (sdkInt >= 34) WindowMetricsApi34.instance
    else if (sdkInt >= 30) WindowMetricsApi30.instance
    else WindowMetricsLegacy.instance
    return metricsCompat.computeWindowMetrics(this, calculator.helper).bounds()
}

/**
 * Breakpoints in dp: width below 600 is compact, below 800 medium, else expanded; height uses 480
 * and 800. Example: 1080 px at density 2.75 is about 393 dp, so compact.
 */
fun Activity.getWindowSizeClass(): Pair<WindowSizeClass, WindowSizeClass> {
    val metrics = windowMetrics()
    val widthDp = metrics.width() / resources.displayMetrics.density
    val widthWindowSize = when {
        widthDp < 600f -> COMPACT
        widthDp < 800f -> MEDIUM
        else -> EXPANDED
    }
    val heightDp = metrics.height() / resources.displayMetrics.density
    val heightWindowSize = when {
        heightDp < 480f -> COMPACT
        heightDp < 800f -> MEDIUM
        else -> EXPANDED
    }
    return Pair(widthWindowSize, heightWindowSize)
}

/**
 * Every read recomputes both classes from fresh metrics.
 */
val Activity.widthWindowSize: WindowSizeClass
    get() = getWindowSizeClass().first

val Activity.heightWindowSize: WindowSizeClass
    get() = getWindowSizeClass().second

/**
 * Reads framework dimensions by name. A missing identifier returns 0, leaving that height 0. These
 * are configured sizes, not current insets, so hidden bars still report a height.
 */
@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun Activity.getTopAndBottomSystemBarSpaces(): Pair<Int, Int> {
    val resources: Resources = this.resources

    var statusBarHeight = 0

    val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (statusBarHeightId > 0)
        statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId)

    var navBarHeight = 0

    val navBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    if (navBarHeightId > 0)
        navBarHeight = resources.getDimensionPixelSize(navBarHeightId)

    return Pair(statusBarHeight, navBarHeight)
}

@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun Activity.updateTopAndBottomSystemBarSpaces(target: View, shouldUpdateStatusBar: Boolean, shouldUpdateNavigationBar: Boolean) {
    val statusAndNavBarHeights = getTopAndBottomSystemBarSpaces()
    val statusBarHeight = statusAndNavBarHeights.first
    val navBarHeight = statusAndNavBarHeights.second

    // add top and bottom padding
    target.setPaddingRelative(
        0,
        if (shouldUpdateStatusBar) statusBarHeight else 0,
        0,
        if (shouldUpdateNavigationBar) navBarHeight else 0)
}

fun Activity.getVerticalEdgeToEdgeInsets(insetsCallback: (InsetValues) -> Unit) {
    // The listener sits on the content view. Returning consumed insets stops them reaching its
    // children.
    ViewInsets.setInsetsListener(window.decorView.findViewById(android.R.id.content)) { view, insets ->

        // mask of system bar and display cutout inset types
        val sysBars = insets.impl.getInsets(647)

        // Invoked every time insets are dispatched, which can happen many times.
        insetsCallback(sysBars)
        WindowInsetsWrapper.consumed
    }
}

@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun Activity.navigationBarHeight(): Int {
    val resources: Resources = this.resources
    var navBarHeight = 0
    val navBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    if (navBarHeightId > 0)
        navBarHeight = resources.getDimensionPixelSize(navBarHeightId)
    return navBarHeight
}
