/*
 * Builds and launches a mailto email intent prefilled with the recipient, the subject and a
 * diagnostic body. sendUserFeedback gets the intent from userFeedbackIntent, which calls
 * createUserFeedbackIntentBody, which in turn formats the acquired items held in CommonGlobal
 * through toFeedbackFormat. A successful launch is logged at INFO severity. Any exception, such as
 * no app being able to handle the intent, is logged and turns into false.
 */
package studios.slumber.common.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.bugsnag.android.Severity
import com.evdanor.bedtimefan.R
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.purchases.domain.AcquiredItem

fun Context.sendUserFeedback(
    userId: String?,
    versionName: String,
    versionCode: Int,
    email: String,
    subject: String,
): Boolean {
    try {
        val intent = userFeedbackIntent(
            userId = userId,
            versionName = versionName,
            versionCode = versionCode,
            email = email,
            subject = subject,
        )
        startActivity(intent)
        Logger.logError(
            Throwable("User did send feedback"),
            this,
            Severity.INFO,
        )
        // True means only that an activity was started, not that an email was sent.
        return true
    } catch (e: Exception) {
        Logger.logError(
            e,
            this,
        )
        return false
    }

}

fun Context.userFeedbackIntent(
    userId: String?,
    versionName: String,
    versionCode: Int,
    email: String,
    subject: String,
): Intent {
    return Intent(Intent.ACTION_SENDTO).apply {
        // An empty mailto URI with ACTION_SENDTO limits the handlers to email apps; the recipient
        // comes from EXTRA_EMAIL, which must be a String array.
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(
            Intent.EXTRA_TEXT,
            createUserFeedbackIntentBody(userId, versionName, versionCode),
        )
        // NEW_TASK lets this start from a Context that is not an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

fun Context.createUserFeedbackIntentBody(
    userId: String?,
    versionName: String,
    versionCode: Int,
): String {
    val intro: String = this.getString(R.string.FEEDBACK_EMAIL_BODY)
    // Nullable values print as the word null in the body.
    val deviceManufacturer: String? = Build.MANUFACTURER
    val deviceModel: String? = Build.MODEL
    val sdkVersion: Int = Build.VERSION.SDK_INT
    val purchases: String = CommonGlobal.acquiredItems.toFeedbackFormat(this)
    // This appears in the body as the bare word true or false.
    val usesUnrestrictedBattery: Boolean = this.isAppIgnoringBatteryOptimizations()
    val userIdentifier: String = userId ?: this.getString(R.string.UNKNOWN_USER)

    // For example, versionName "2.0" and versionCode 20 give the line "2.0, 20", followed by the
    // manufacturer, model and SDK line, the item list, the battery flag and "User" plus the id.
    return "$intro\n\n\n\n--------------------------\n" +
        "$versionName, $versionCode\n" +
        "$deviceManufacturer, $deviceModel, SDK $sdkVersion\n" +
        "$purchases\n" +
        "$usesUnrestrictedBattery\n" +
        "User $userIdentifier"
}

fun Set<AcquiredItem>.toFeedbackFormat(context: Context): String {
    // Keeps the part of each identifier before the first underscore, so "pro_yearly" becomes "pro"
    // and an identifier without underscores stays whole; items are separated by ", ".
    val feedbackFormat = this.joinToString { it.identifier.split("_").firstOrNull() ?: it.identifier }

    // An empty set joins to an empty string, which is replaced by a localized placeholder.
    if (feedbackFormat.isEmpty()) {
        return context.getString(R.string.NO_ACQUIRED_ITEMS)
    }

    return feedbackFormat
}
