/*
 * Leaves a trace log entry when the boot-completed broadcast arrives, and does nothing else; a
 * null context or any other action is ignored.
 */
package com.evdanor.bedtimefan.presentation.timer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import studios.slumber.common.Logger

class BootCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        if (intent?.action == "android.intent.action.BOOT_COMPLETED") {
            // Handle reboot triggered.
            Logger.leaveTrace("The device did reboot", appContext = context)
        }
    }
}
