/*
 * Handles a click on one of the review screen's buttons by switching on the action code fixed at
 * construction. Each branch casts host to RequestReviewActivity, so a host of any other type
 * throws ClassCastException, but only when the button is clicked. Code 0 hands an e-mail draft to
 * a chooser. Code 1 asks for an in-app review and records a rated-build marker in the same
 * preference file the activity writes. Codes 0, 1 and 2 all finish the activity afterwards, and
 * any other code throws NullPointerException at click time rather than at construction.
 */
package com.evdanor.bedtimefan.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import com.evdanor.bedtimefan.R

import studios.slumber.common.extensions.requestInAppReview

/**
 * Click handler for the review screen: 0 e-mails support, 1 rates the app, 2 closes the screen.
 */
class ReviewButtonListener (val action: Int, val host: Any) : View.OnClickListener {
    /**
     * The action is read on each click rather than checked when the listener is built, so a bad
     * code only surfaces when the button is tapped.
     */
    override fun onClick(v: View) {
        // Codes outside 0 to 2 fall through to the else branch and throw.
        when(action) {
            0 -> {
                val activity = (host as RequestReviewActivity)
                // ACTION_SENDTO with "mailto:" as data limits the chooser to apps that handle
                // mailto links. The recipient array and the subject line travel as extras that the
                // chosen mail app fills in.
                val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
                    putExtra(Intent.EXTRA_SUBJECT, "Bed Time Fan - Android")
                }
                if (activity != null) {
                    // Request code 1 tags the chooser's result for the activity's
                    // onActivityResult, and the chooser title comes from the SUPPORT_SEND_EMAIL
                    // string resource.
                    activity.startActivityForResult(
                        Intent.createChooser(
                            emailIntent,
                            activity.getString(R.string.SUPPORT_SEND_EMAIL)
                        ), 1
                    )
                }
                (host as RequestReviewActivity).finish()
            }
            // requestInAppReview is given an empty callback, and the rest of this branch runs
            // straight after the call without waiting on it.
            1 -> {
                (host as RequestReviewActivity).requestInAppReview {}

                // The activity is used as a Context only to open its preference file.
                val context: Context = (host as RequestReviewActivity)

                // Preset volume levels per sound; built here but not read afterwards
                val soothePreset: LinkedHashMap<String, Any> = LinkedHashMap()
                val healingCalmPreset: LinkedHashMap<String, Any> = LinkedHashMap()
                val deepSleepPreset: LinkedHashMap<String, Any> = LinkedHashMap()
                val ultraRelaxPreset: LinkedHashMap<String, Any> = LinkedHashMap()
                val presets: LinkedHashMap<String, Any> = LinkedHashMap()

                // The file name matches the one in RequestReviewActivity, so the value written
                // below lands beside lastDisplayedCustomReviewPromptKey.
                val preferences = context.getSharedPreferences(
                    "com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE
                )
                soothePreset["FAN_LOW"] = 55
                soothePreset["FAN_MEDIUM"] = 55
                soothePreset["FAN_HIGH"] = 55
                soothePreset["RAIN_LOW"] = 33
                soothePreset["RAIN_MEDIUM"] = 82
                soothePreset["RAIN_HIGH"] = 88
                soothePreset["CRICKETS_LOW"] = 65
                soothePreset["CRICKETS_MEDIUM"] = 70
                soothePreset["CRICKETS_HIGH"] = 78
                soothePreset["FIRE_LOW"] = 41
                soothePreset["FIRE_MEDIUM"] = 72
                soothePreset["FIRE_HIGH"] = 86

                healingCalmPreset["FAN_LOW"] = 46
                healingCalmPreset["FAN_MEDIUM"] = 49
                healingCalmPreset["FAN_HIGH"] = 53
                healingCalmPreset["RAIN_LOW"] = 29
                healingCalmPreset["RAIN_MEDIUM"] = 72
                healingCalmPreset["RAIN_HIGH"] = 88
                healingCalmPreset["CRICKETS_LOW"] = 38
                healingCalmPreset["CRICKETS_MEDIUM"] = 35
                healingCalmPreset["CRICKETS_HIGH"] = 60
                healingCalmPreset["FIRE_LOW"] = 42
                healingCalmPreset["FIRE_MEDIUM"] = 60
                healingCalmPreset["FIRE_HIGH"] = 75

                deepSleepPreset["FAN_LOW"] = 42
                deepSleepPreset["FAN_MEDIUM"] = 47
                deepSleepPreset["FAN_HIGH"] = 49
                deepSleepPreset["RAIN_LOW"] = 29
                deepSleepPreset["RAIN_MEDIUM"] = 82
                deepSleepPreset["RAIN_HIGH"] = 88
                deepSleepPreset["CRICKETS_LOW"] = 29
                deepSleepPreset["CRICKETS_MEDIUM"] = 40
                deepSleepPreset["CRICKETS_HIGH"] = 74
                deepSleepPreset["FIRE_LOW"] = 36
                deepSleepPreset["FIRE_MEDIUM"] = 61
                deepSleepPreset["FIRE_HIGH"] = 81

                ultraRelaxPreset["FAN_LOW"] = 53
                ultraRelaxPreset["FAN_MEDIUM"] = 57
                ultraRelaxPreset["FAN_HIGH"] = 62
                ultraRelaxPreset["RAIN_LOW"] = 50
                ultraRelaxPreset["RAIN_MEDIUM"] = 88
                ultraRelaxPreset["RAIN_HIGH"] = 94
                ultraRelaxPreset["CRICKETS_LOW"] = 50
                ultraRelaxPreset["CRICKETS_MEDIUM"] = 70
                ultraRelaxPreset["CRICKETS_HIGH"] = 88
                ultraRelaxPreset["FIRE_LOW"] = 50
                ultraRelaxPreset["FIRE_MEDIUM"] = 75
                ultraRelaxPreset["FIRE_HIGH"] = 88

                presets["SOOTHE"] = soothePreset
                presets["HEALING_CALM"] = healingCalmPreset
                presets["DEEP_SLEEP"] = deepSleepPreset
                presets["ULTRA_RELAX"] = ultraRelaxPreset

                // 98 is written under lastBuildVersionRatedKey. apply saves it in the background,
                // and finish follows without waiting for the write.
                with(preferences.edit()) {
                    putInt("lastBuildVersionRatedKey", 98)
                    apply()
                }
                (host as RequestReviewActivity).finish()
            }
            // Closing writes nothing to preferences, so only the rate branch stores the rated
            // marker.
            2 -> {
                (host as RequestReviewActivity).finish()
            }
            else -> throw NullPointerException()
        }
    }

}
