/*
 * Gathers Activity helpers for layout decisions, sharing, review prompts and system bar spacing.
 * Window size classes come from the current window bounds converted to dp. isExpanded, isMedium
 * and the orientation checks build on that result and recompute it on every access. Sharing picks
 * a targeted send intent, a URL view intent or a plain send intent, and reports failure by logging
 * and returning false. The bar helpers read platform dimension resources, while
 * getVerticalEdgeToEdgeInsets listens for insets dispatched to the content view.
 */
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
import android.util.TypedValue
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.window.layout.WindowMetricsCalculator
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.review.ReviewManagerFactory
import studios.slumber.common.Logger
import studios.slumber.common.model.WindowSizeClass
import studios.slumber.common.model.WindowSizeClass.COMPACT
import studios.slumber.common.model.WindowSizeClass.EXPANDED
import studios.slumber.common.model.WindowSizeClass.MEDIUM

/**
 * getInstance hands back one shared manager per application, so the Activity only serves as the
 * Context for the lookup.
 */
fun Activity.broadcastManager(): LocalBroadcastManager {
    return LocalBroadcastManager.getInstance(this)
}

/**
 * Copies resources.orientation into requestedOrientation and returns true only when that changed
 * the requested value, so a second call in a row returns false.
 */
fun Activity.setScreenOrientation(): Boolean {
    val resources = getResources()
    val newOrientation = resources.orientation

    // report whether the requested orientation changes
    val shouldRecreate = requestedOrientation != newOrientation
    requestedOrientation = newOrientation

    return shouldRecreate
}

/**
 * Follows attribute references and returns the raw data field, which is the ARGB value for a color
 * attribute; an attribute missing from the theme leaves data at 0.
 */
fun Activity.getAttrColorTheme(attrId: Int): Int {
    val typedValue = TypedValue()
    val theme: Resources.Theme = theme
    theme.resolveAttribute(attrId, typedValue, true)
    return typedValue.data
}

/**
 * Each call recomputes the window metrics through widthWindowSize, so the result follows the
 * current window size.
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
 * onCompleteCallback runs only after a fetched ReviewInfo is launched and that launch task
 * completes; if the fetch fails, only the failure listener runs and the callback never fires.
 */
fun Activity.requestInAppReview(onCompleteCallback: () -> Unit) {
    // the application context is used when available
    val context: Context = applicationContext ?: this

    // initiate review; without the Play Store the request fails and nothing is shown
    val reviewManager = ReviewManagerFactory.create(context)
    val reviewFlowTask = reviewManager.requestReviewFlow()

    // continue only after the ReviewInfo is fetched
    reviewFlowTask.addOnCompleteListener { task ->
        // reviewInfo object if the task is successful
        if (task.isSuccessful) {
            val reviewInfo = task.result
            // launch the review flow
            reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener {
                onCompleteCallback.invoke()
            }
            // The trace is left as soon as the flow is launched, before the launch task completes.
            Logger.leaveTrace("googleReviewPrompt/request", activity = this)
        }
    }
    reviewFlowTask.addOnFailureListener(TaskExecutors.MAIN_THREAD) { exception ->
        exception.message
    }
}

private fun cancelDialog(dialog: DialogInterface, which: Int) {
    dialog.cancel()
}

/**
 * The raw text is appended to externalAppUrl without encoding, and an untargeted send is the
 * fallback when neither the package nor a non-empty URL applies.
 */
fun Activity.shareText(text: String, externalAppPackage: String? = null, externalAppUrl: String? = null): Boolean {
    try {
        var intent: Intent? = null
        if (externalAppPackage != null) {
            if (isPackageInstalled(this, externalAppPackage))
                intent = defaultShareIntent(text, externalAppPackage)
            else if (externalAppUrl != null && externalAppUrl.isNotEmpty())
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(externalAppUrl + text))
            if (intent == null)
                intent = defaultShareIntent(text)
        } else {
            intent = defaultShareIntent(text)
        }
        // Any exception, such as no activity handling the intent, is logged and turned into false
        // instead of propagating.
        startActivity(intent)
        return true
    } catch (e: Exception) {
        Logger.logError(e, this)
        return false
    }
}

/**
 * A null packageName leaves the intent untargeted, so any app accepting text/plain can handle it.
 */
private fun defaultShareIntent(text_: String, packageName: String? = null): Intent {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.putExtra(Intent.EXTRA_TEXT, text_)
    intent.type = "text/plain"
    intent.setPackage(packageName)
    return intent
}

/**
 * The success result of shareText is dropped here.
 */
fun Activity.shareAppUrl(applicationId: String, externalAppPackage: String? = null, externalAppUrl: String? = null) {
    val text = "https://play.google.com/store/apps/details?id=$applicationId"
    shareText(text, externalAppPackage, externalAppUrl)
}

/**
 * getApplicationInfo throws NameNotFoundException for an unknown package, which maps to false.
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
 * The bounds of the whole display in pixels, from the window library.
 */
fun Activity.getDisplayMetrics(): Rect {
    return WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(this).bounds
}

/**
 * Unlike getDisplayMetrics, these are the current window bounds, which are smaller than the
 * display in split screen.
 */
fun Activity.windowMetrics(): Rect {
    return WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds
}

/**
 * Example: a 1080 x 2340 px window at density 2.625 is about 411 x 891 dp, giving COMPACT width
 * and EXPANDED height.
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
 * Each getter calls getWindowSizeClass again, so reading both properties computes the metrics
 * twice.
 */
val Activity.widthWindowSize: WindowSizeClass
    get() = getWindowSizeClass().first

val Activity.heightWindowSize: WindowSizeClass
    get() = getWindowSizeClass().second

@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun Activity.getTopAndBottomSystemBarSpaces(): Pair<Int, Int> {
    val resources: Resources = this.resources

    var statusBarHeight = 0

    // getIdentifier returns 0 when the platform dimension does not exist, leaving that height at 0
    // pixels.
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
    // Start and end padding are reset to 0, and existing top and bottom padding is replaced by the
    // bar height or by 0 when its flag is false.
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

fun Activity.getVerticalEdgeToEdgeInsets(insetsCallback: (Insets) -> Unit) {
    // The listener fires on every insets dispatch, and the !! throws if the content view is
    // absent; returning CONSUMED stops the insets from being applied further down the tree.
    ViewCompat.setOnApplyWindowInsetsListener(window.decorView.findViewById<View>(android.R.id.content)!!) { view, insets ->

        // mask of system bar and display cutout inset types
        val sysBars = insets.getInsets(647)

        insetsCallback(sysBars)
        WindowInsetsCompat.CONSUMED
    }
}

@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun Activity.navigationBarHeight(): Int {
    val resources: Resources = this.resources
    var navBarHeight = 0
    // Same lookup as the navigation bar half of getTopAndBottomSystemBarSpaces.
    val navBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    if (navBarHeightId > 0)
        navBarHeight = resources.getDimensionPixelSize(navBarHeightId)
    return navBarHeight
}
