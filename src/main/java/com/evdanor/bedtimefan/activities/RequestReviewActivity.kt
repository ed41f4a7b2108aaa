/*
 * Shows the review prompt screen and stores the time it was shown in the app's private
 * preferences. It then wires its three buttons to ReviewButtonListener with action codes 0, 1 and
 * 2, passing this activity as the host. Every one of those codes ends by calling finish on the
 * host, so the screen closes whichever button is pressed. The exit button is revealed later by a
 * one-shot Timer whose task switches back to the UI thread before touching the view.
 */
package com.evdanor.bedtimefan.activities

import android.content.Context
import android.os.Bundle
import android.widget.ImageButton

import com.evdanor.bedtimefan.R
import com.google.android.material.button.MaterialButton

import androidx.appcompat.app.AppCompatActivity

import studios.slumber.common.extensions.fadeIn

import java.util.Timer
import java.util.TimerTask

/**
 * Hosts the review prompt and is cast back from ReviewButtonListener's host field, so that
 * listener only works when built with an instance of this class.
 */
class RequestReviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_review)

        // Preset volume levels per sound; built here but not read afterwards
        val soothePreset: LinkedHashMap<String, Any> = LinkedHashMap()
        val healingCalmPreset: LinkedHashMap<String, Any> = LinkedHashMap()
        val deepSleepPreset: LinkedHashMap<String, Any> = LinkedHashMap()
        val ultraRelaxPreset: LinkedHashMap<String, Any> = LinkedHashMap()
        val presets: LinkedHashMap<String, Any> = LinkedHashMap()

        // ReviewButtonListener opens this same file name, so both classes read and write one
        // shared preference store.
        val preferences = this.getSharedPreferences(
            "com.kitefaster.whitenoise.preference_file_key", Context.MODE_PRIVATE
        )
        // Keys pair a sound name with LOW, MEDIUM or HIGH, and each value is an Int stored as Any.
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

        // The four maps are nested under their preset names, so presets["SOOTHE"] cast to a map
        // gives 88 for "RAIN_HIGH".
        presets["SOOTHE"] = soothePreset
        presets["HEALING_CALM"] = healingCalmPreset
        presets["DEEP_SLEEP"] = deepSleepPreset
        presets["ULTRA_RELAX"] = ultraRelaxPreset

        // The stored value is milliseconds since the epoch. apply writes to disk in the background
        // and does not block onCreate.
        with(preferences.edit()) {
            putLong("lastDisplayedCustomReviewPromptKey", System.currentTimeMillis())
            apply()
        }

        // The codes 0, 1 and 2 select the e-mail, rate and close branches in
        // ReviewButtonListener.onClick, and `this` becomes the host those branches cast.
        findViewById<MaterialButton>(R.id.email_button)!!.setOnClickListener (ReviewButtonListener(
            0, this))
        findViewById<MaterialButton>(R.id.rate_button)!!.setOnClickListener (ReviewButtonListener(
            1, this))
        findViewById<ImageButton>(R.id.exit_button)!!.setOnClickListener (ReviewButtonListener(
            2, this))
        // Reveal the exit button after a short delay
        val timer = Timer()
        // The task runs once, 1800 ms after onCreate, on the Timer's own background thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // View changes must happen on the main thread, so the fade is posted there rather
                // than run directly in the TimerTask.
                runOnUiThread {
                    findViewById<ImageButton>(R.id.exit_button)!!.fadeIn(400)
                }
                // Cancelling after the single run stops the Timer's background thread, which would
                // otherwise stay alive with nothing left to do.
                timer.cancel()
            }
        }, 1800)
    }
}
