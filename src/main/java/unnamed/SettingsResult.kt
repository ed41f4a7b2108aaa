package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evdanor.bedtimefan.BuildConfig
import com.evdanor.bedtimefan.R
import studios.slumber.common.extensions.sendUserFeedback
import studios.slumber.common.extensions.shareText

/** What the settings screen is asked to do beyond its rows (SettingsViewModel.results). */
sealed class SettingsResult {
    object AppRestartRequired : SettingsResult()
    class OpenWebLink(val webLink: String) : SettingsResult()
    class SendLogs(val message: String) : SettingsResult()
    class SendFeedback(val aboutTextId: Int) : SettingsResult()
    object RestorePurchase : SettingsResult()
}

/** Starts the app anew: its launcher activity in a fresh task. Without a context nothing happens. */
fun newAppInstance(context: Context?) {
    val launch = context?.packageManager?.getLaunchIntentForPackage(context.packageName) ?: return
    context.startActivity(Intent.makeRestartActivityTask(launch.component))
}

/** Shares the log [message] as text. */
fun Activity.shareLogs(message: String) = shareText(message)

/** Opens a feedback email to support whose subject is the text [aboutTextId]. */
fun Context.shareFeedback(aboutTextId: Int) =
    sendUserFeedback(null, "2.16.1", BuildConfig.VERSION_CODE, getString(R.string.SUPPORT_EMAIL_ADDRESS), getString(aboutTextId))
