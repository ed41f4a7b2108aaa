/*
 * Shows the settings screen, sets its two switches from stored boolean preferences, and gives
 * every row and switch a SettingsClickListener chosen by index. The stored values live in one
 * private SharedPreferences file, held in the companion's preferences field. Whichever of
 * onCreate, the static readers or the click listener runs first opens that file, and the others
 * reuse it. The static readers use the same keys and defaults as the switches: animations default
 * to on and background audio to off. Values are written only by the listener when a switch is
 * clicked.
 */
package com.evdanor.bedtimefan.activities

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.evdanor.bedtimefan.R

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.SETTINGS)

        findViewById<SwitchCompat>(R.id.switchAnimations).let {

            // The file is opened only if no earlier caller has done so, and every opener uses the
            // same file name, so all of them read and write the same values.
            if (preferences == null) {
                preferences = getSharedPreferences("com.evdanor.bedtimefan.preference_file_key" , MODE_PRIVATE)
            }
            val prefs = preferences!!

            val animationEnabledKey = "animationEnabledKey"
            val defaultValue = true
            // A missing key returns true, so on a fresh install the animation switch shows as
            // checked.
            val animationsEnabled = prefs.getBoolean(animationEnabledKey, defaultValue)

            it.isChecked = animationsEnabled
        }

        findViewById<SwitchCompat>(R.id.switchBackgroundAudio).let {

            if (preferences == null) {
                preferences = getSharedPreferences("com.evdanor.bedtimefan.preference_file_key" , MODE_PRIVATE)
            }
            val prefs = preferences!!

            val backgroundAudioEnabledKey = "backgroundAudioEnabledKey"
            val defaultValue = false
            // Defaults to false, the same default as isBackgroundAudioEnabled, so an unset value
            // reads as off both here and elsewhere.
            val backgroundAudioEnabled = prefs.getBoolean(backgroundAudioEnabledKey, defaultValue)

            it.isChecked = backgroundAudioEnabled
        }

        //    If Podcast preferences integration is disabled, remove the podcast view from the chrome of the Settings app.
        if (podcastEnabled) {
            findViewById<ConstraintLayout>(R.id.podcastLayout).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.podcastLayout).visibility = View.GONE
        }

        // Each index selects a branch in SettingsClickListener.onClick, so these numbers must
        // match its when cases, 0 through 7.
        findViewById<TextView>(R.id.textViewLicenseInfo).setOnClickListener(SettingsClickListener(0, this))
        findViewById<TextView>(R.id.textViewEmailUs).setOnClickListener(SettingsClickListener(1, this))
        findViewById<TextView>(R.id.textViewShare).setOnClickListener(SettingsClickListener(2, this))
        findViewById<TextView>(R.id.textViewRate).setOnClickListener(SettingsClickListener(3, this))
        findViewById<TextView>(R.id.textViewDeepSleepSounds).setOnClickListener(SettingsClickListener(4, this))
        findViewById<TextView>(R.id.textViewPodcast).setOnClickListener(SettingsClickListener(5, this))
        // Switches get click listeners, not checked-change listeners, so only user taps save a
        // value; setting isChecked above does not trigger a save.
        findViewById<SwitchCompat>(R.id.switchAnimations).setOnClickListener(SettingsClickListener(6, this))
        findViewById<SwitchCompat>(R.id.switchBackgroundAudio).setOnClickListener(SettingsClickListener(7, this))

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar's up arrow is handled here: it closes the screen and reports the event
        // as consumed.
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Shared by all instances for the life of the process and filled by whichever reader or
         * writer first needs it.
         */
        @JvmField
        var preferences: SharedPreferences? = null
        /**
         * Read only in onCreate to show or hide the podcast row, so a change takes effect the next
         * time the screen is created.
         */
        @JvmField
        var podcastEnabled = false

        /**
         * Uses the same key and default of true as the animation switch, so callers agree with
         * what the screen shows.
         */
        @JvmStatic
        fun isAnimationEnabled(context: Context) : Boolean {

            if (preferences == null) {
                preferences = context.getSharedPreferences("com.evdanor.bedtimefan.preference_file_key" , Context.MODE_PRIVATE)
            }
            val prefs = preferences!!

            val animationEnabledKey = "animationEnabledKey"

            return prefs.getBoolean(animationEnabledKey, true)
        }

        /**
         * Uses the same key and default of false as the background-audio switch.
         */
        @JvmStatic
        fun isBackgroundAudioEnabled(context: Context) : Boolean {

            if (preferences == null) {
                preferences = context.getSharedPreferences("com.evdanor.bedtimefan.preference_file_key" , Context.MODE_PRIVATE)
            }
            val prefs = preferences!!

            val backgroundAudioEnabledKey = "backgroundAudioEnabledKey"

            return prefs.getBoolean(backgroundAudioEnabledKey, false)
        }
    }

}
