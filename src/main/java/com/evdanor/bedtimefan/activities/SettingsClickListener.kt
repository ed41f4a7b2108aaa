/*
 * Performs the action for each tappable item on the settings screen, chosen by the index given at
 * construction. Index 0 opens the open-source license list, 1 writes a support email, 2 shares a
 * store link, 3 and 4 open store listings, 5 opens a podcast, and 6 and 7 save switch states.
 * Every branch casts the target to SettingsActivity, so the target must be that activity. Store
 * links go to the Play Store app when it can handle the market URI and otherwise fall back to a
 * web URL. The switch branches write to SettingsActivity's shared preferences field, opening it
 * first if it is still null.
 */
package com.evdanor.bedtimefan.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View

import androidx.appcompat.widget.SwitchCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import base.app.common.utils.NetworkUtils

import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.application.BedtimeFanApplication
import com.evdanor.bedtimefan.application.BedtimeFanPlayer
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity

class SettingsClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        // The index is fixed for each listener; any index outside 0 to 7 reaches the else branch
        // and throws.
        when (index) {
            0 -> {
                // The loop body runs once, and the break leaves it after the license screen is
                // started.
                do {
                    val intent = Intent(target as SettingsActivity, OssLicensesMenuActivity::class.java)
                    target.startActivity(intent)
                    break
                } while (true)
            }
            1 -> {
                do {
                    val activity = target as SettingsActivity
                    // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps; the
                    // recipient and subject are passed as extras.
                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")

                        val email = "support@mail.example"

                        // Recipient address.
                        putExtra(Intent.EXTRA_EMAIL, arrayOf(email))

                        // Subject line of the email.
                        putExtra(
                            Intent.EXTRA_SUBJECT, "Bed Time Fan - Android"
                        )
                    }

                    if (activity != null) {
                        // Wrapping the intent in a chooser lets the user pick which mail app to
                        // use.
                        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.SUPPORT_SEND_EMAIL)), 1)
                    }

                } while (false)
            }
            2 -> {
                do {
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND

                    // The localized message is fetched first, and the store URL is appended after
                    // a space to form the shared text.
                    var sendMessage =
                        (target as SettingsActivity)?.resources?.getString(R.string.SETTINGS_SHARE_MESSAGE)

                    sendMessage += " https://play.google.com/store/apps/details?id=com.evdanor.bedtimefan"

                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        sendMessage
                    )
                    // The text/plain type lets any app that accepts plain text receive the share.
                    sendIntent.type = "text/plain"
                    target?.startActivity(sendIntent)
                    break
                } while (false)
            }
            3 -> {
                // Without a network, a notice is shown and nothing is launched.
                if (NetworkUtils.isNetworkAvailable(target as SettingsActivity)) {
                    val targetActivity = target as SettingsActivity
                    val packageName = "com.evdanor.bedtimefan"
                    val uri = Uri.parse(
                        "market://details?id=$packageName"
                    )
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    var found = false
                    // Lists every activity that can open the market URI; passing 0 as the flags
                    // applies no extra filtering.
                    val otherApps =
                        targetActivity?.packageManager?.queryIntentActivities(goToMarket, 0)
                    if (otherApps != null) {
                        for (otherApp in otherApps) {
                            val otherAppPackageName =
                                otherApp.activityInfo.applicationInfo.packageName

                            // Only the Play Store package is accepted; setting its component
                            // explicitly keeps other market handlers from taking the intent.
                            if (otherAppPackageName == "com.android.vending") {
                                found = true
                                val otherAppActivityName = otherApp.activityInfo.name
                                val otherAppName = ComponentName(otherAppPackageName, otherAppActivityName)
                                // These flags open the store in its own task rather than on top of
                                // this screen.
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                goToMarket.component = otherAppName
                                targetActivity.startActivity(goToMarket)
                                break
                            }
                        }
                    }
                    // If the Play Store cannot handle the market URI, the https listing is opened
                    // by whatever app handles web links.
                    if (!found) {
                        targetActivity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "https://play.google.com/store/apps/details?id=$packageName"
                                )
                            )
                        )
                    }
                } else {
                    NetworkUtils.showNetworkUnavailable(target)
                }
            }
            4 -> {
                // Follows the same flow as index 3 but opens a different app's store listing.
                if (NetworkUtils.isNetworkAvailable(target as SettingsActivity)) {
                    val targetActivity = target as SettingsActivity
                    val packageName = "com.kitefaster.whitenoise"
                    val uri = Uri.parse(
                        "market://details?id=$packageName"
                    )
                    val goToMarket = Intent(
                        Intent.ACTION_VIEW,
                        uri
                    )
                    var found = false
                    val otherApps =
                        targetActivity.packageManager?.queryIntentActivities(goToMarket, 0)
                    if (otherApps != null) {
                        for (otherApp in otherApps) {
                            val otherAppPackageName =
                                otherApp.activityInfo.applicationInfo.packageName

                            if (otherAppPackageName == "com.android.vending") {
                                found = true
                                val otherAppActivityName = otherApp.activityInfo.name
                                val otherAppName = ComponentName(otherAppPackageName, otherAppActivityName)
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                goToMarket.component = otherAppName
                                targetActivity.startActivity(goToMarket)
                                break
                            }
                        }
                    }
                    if (!found) {
                        val url =
                            "https://play.google.com/store/apps/details?id=$packageName"
                        targetActivity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                            )
                        )
                    }
                } else {
                    NetworkUtils.showNetworkUnavailable(target)
                }
            }
            5 -> {
                if (NetworkUtils.isNetworkAvailable(target as SettingsActivity)) {
                    val targetActivity = target as SettingsActivity
                    val packageManager = targetActivity.packageManager
                    var podcastIsInstalled = false
                    // getApplicationInfo throws NameNotFoundException when the package is absent,
                    // so reaching the next line means the app is installed; the enabled value is
                    // read but not used.
                    try {
                        packageManager.getApplicationInfo("com.spotify.music", 0).enabled
                        podcastIsInstalled = true
                    } catch (e: PackageManager.NameNotFoundException) {
                    }

                    if (podcastIsInstalled) {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("spotify:show:08OoufgDXbghIZdJsM5dtm")
                        )
                        // The activity is started from the application context, which has no task
                        // of its own, so NEW_TASK is required.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        targetActivity?.applicationContext?.startActivity(intent)
                    } else {
                        val title = (target as SettingsActivity)?.getString(R.string.DEEP_SLEEP_SOUNDS_PODCAST)

                        val podcastLinkString = "https://podcasts.google.com/?feed=aHR0cHM6Ly9hbmNob3IuZm0vcy8xYmNjNmNiMC9wb2RjYXN0L3Jzcw%3D%3D"

                        // When the app is not installed, the podcast page opens inside
                        // WebViewActivity, which receives its title and URL under these extra
                        // keys.
                        val webViewActivityIntent = Intent((target as SettingsActivity), WebViewActivity::class.java)
                        webViewActivityIntent.putExtra("com.evdanor.bedtimefan.WebView.Title", title)
                        webViewActivityIntent.putExtra("com.evdanor.bedtimefan.WebView.Url", podcastLinkString)

                        target?.startActivityForResult(webViewActivityIntent, 1)

                        val dialogMessage = target?.getString(R.string.SETTINGS_GET_SLEEPY)
                    }
                } else {
                    NetworkUtils.showNetworkUnavailable(target as SettingsActivity)
                }
            }
            6 -> {
                // Opens the preferences file under the same name SettingsActivity uses, if no
                // reader has opened it yet.
                if (SettingsActivity.preferences == null) {
                    SettingsActivity.preferences = (target as SettingsActivity).getSharedPreferences(
                        "com.evdanor.bedtimefan.preference_file_key" , Context.MODE_PRIVATE)
                }

                val kAnimationEnableStateChanged = "kAnimationEnableStateChanged"

                // The action string ties this broadcast to receivers registered with
                // LocalBroadcastManager, which read the new state from the animationsEnabled
                // extra.
                val intent = Intent(kAnimationEnableStateChanged)

                // The switch toggles itself before it calls the click listener, so isChecked
                // already holds the new state here.
                val animationsEnabled = (target as SettingsActivity).findViewById<SwitchCompat>(R.id.switchAnimations).isChecked

                intent.putExtra("animationsEnabled", animationsEnabled)
                // The broadcast is sent before the preference is saved. A receiver that calls
                // isAnimationEnabled during delivery gets the stored value, which has not been
                // updated yet.
                LocalBroadcastManager.getInstance(BedtimeFanApplication.getInstance()).sendBroadcast(intent)

                val editor = SettingsActivity.preferences!!.edit()
                val animationEnabledKey = "animationEnabledKey"

                val animationEnabled = (target as SettingsActivity)?.findViewById<SwitchCompat>(R.id.switchAnimations).isChecked

                editor.putBoolean(animationEnabledKey, animationEnabled)
                // apply updates the in-memory values at once and writes them to disk in the
                // background.
                editor.apply()
            }
            7 -> {
                if (SettingsActivity.preferences == null) {
                    SettingsActivity.preferences = (target as SettingsActivity).getSharedPreferences(
                        "com.evdanor.bedtimefan.preference_file_key" , Context.MODE_PRIVATE)
                }
                // The new switch state is saved first, so a player created later reads it through
                // isBackgroundAudioEnabled.
                val editor = SettingsActivity.preferences!!.edit()
                val backgroundAudioEnabledKey = "backgroundAudioEnabledKey"
                val backgroundAudioEnabled = (target as SettingsActivity)?.findViewById<SwitchCompat>(R.id.switchBackgroundAudio).isChecked
                editor.putBoolean(backgroundAudioEnabledKey, backgroundAudioEnabled)
                editor.apply()

                //    Apply the setting to the current player, if there is one.
                val soundLibrary = BedtimeFanPlayer.soundLibrary

                // Any current player gets the new value at once; if there is no player, only the
                // saved preference changes.
                BedtimeFanPlayer.currentPlayer?.setBackgroundAudioEnabled((target as SettingsActivity)?.findViewById<SwitchCompat>(R.id.switchBackgroundAudio).isChecked)
            }
            else -> throw NullPointerException()
        }
    }
}
