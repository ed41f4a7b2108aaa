/*
 * Turns an ActionDefinition into a dynamic shortcut pushed through ShortcutManagerCompat. It also
 * builds the fixed feedback definition from string and drawable resources, and removes dynamic
 * shortcuts by id. A failed or throwing push is logged rather than thrown to the caller.
 */
package studios.slumber.common.quick_action

import android.content.Context
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.evdanor.bedtimefan.R
import studios.slumber.common.Logger
import studios.slumber.common.extensions.userFeedbackIntent

/**
 * 将定义创建为`shortcut`
 */
fun ActionDefinition.addAsShortcut(context: Context) {
    try {
        val builder = ShortcutInfoCompat.Builder(context, id)
            .setShortLabel(title)
            .setIntent(intent)

        // The long label and the icon are optional; when they are null the builder keeps its
        // defaults.
        subtitle?.let {
            builder.setLongLabel(it)
        }

        icon?.let {
            builder.setIcon(it)
        }

        // pushDynamicShortcut returns false when the push did not succeed, and the data-class
        // toString puts every field of the definition into the logged message.
        if (!ShortcutManagerCompat.pushDynamicShortcut(context, builder.build())) {
            Logger.logError(Throwable("Failed to set the quick action! Definition: $this"), context)
        }
    } catch (e: Exception) {
        Logger.logError(e, context)
    }
}

/**
 * 联系我们(反馈问题)
 */
fun Context.addContactUsAction(
    userId: String?,
    versionName: String,
    versionCode: Int,
    email: String,
    subject: String,
) {
    // Because the id is fixed, calling this again updates the existing feedback shortcut instead
    // of adding a second one.
    ActionDefinition(
        id = "contactUsShortcut",
        title = getString(R.string.SG_SHORTCUT_FEEDBACK_TITLE),
        subtitle = getString(R.string.SG_SHORTCUT_FEEDBACK_SUBTITLE),
        icon = IconCompat.createWithResource(
            resources, packageName, R.drawable.ic_sg_message_fill_inside_circle),
        intent = userFeedbackIntent(userId, versionName, versionCode, email, subject)
    ).addAsShortcut(this)
}

fun Context.removeAsShortcut(id: String) =
    ShortcutManagerCompat.removeDynamicShortcuts(this, listOf(id))
