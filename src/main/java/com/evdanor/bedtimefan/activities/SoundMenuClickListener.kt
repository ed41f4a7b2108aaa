/*
 * Rebuilds and opens the sound-picking dialog when the menu button is clicked. It disables the
 * button and refills soundMenu.menuItems with one map per sound type other than the one selected
 * in the application. Each map holds the sound type and its icon under the menu's own keys. The
 * listener then refreshes the adapter, shows the dialog and, if MainActivity has an ads helper,
 * tells it the menu was shown.
 */
package com.evdanor.bedtimefan.activities

import android.view.View

import app.core.ui.menu.SoundMenu

import com.evdanor.bedtimefan.R
import com.evdanor.bedtimefan.application.BedtimeFanApplication

class SoundMenuClickListener (val soundMenu: SoundMenu) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentlySelectedSoundType =
            BedtimeFanApplication.getInstance()
                .soundType
        soundMenu.menuButton.isEnabled = false
        soundMenu.menuItems.clear()
        // List every sound except the one playing, each with its button icon
        for (soundType in soundMenu.soundTypes) {
            if (currentlySelectedSoundType != soundType) {
                // Icons are picked by enum ordinal, so reordering the sound types changes which
                // icon each gets. Ordinals above 3 map to 0 and are skipped by the check below.
                val icon = when (soundType.ordinal) {
                    0 -> R.drawable.button_fan
                    1 -> R.drawable.button_fire
                    2 -> R.drawable.button_rain
                    3 -> R.drawable.button_crickets
                    else -> 0
                }
                if (icon != 0) {
                    val item = HashMap<String, Any>()
                    item[soundMenu.keySoundType] = soundType
                    item[soundMenu.keyIcon] = icon
                    soundMenu.menuItems.add(item)
                }
            }
        }
        // The adapter is refreshed only after the list has been rebuilt, so the dialog shows the
        // new items rather than the previous ones.
        soundMenu.adapter.notifyDataSetChanged()
        soundMenu.dialog.show()
        val adsHelper = MainActivity.adsHelper
        // When adsHelper is null, the safe call skips the notification.
        adsHelper?.onSoundMenuShown()
    }
}
