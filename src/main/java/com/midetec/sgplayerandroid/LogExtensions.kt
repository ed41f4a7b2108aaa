package com.midetec.sgplayerandroid

import studios.slumber.common.Logger

/**
 * A simple string extension used to log a handled exception
 * to the crash reporter and Logcat, through Logger.
 */
fun String.logAsError() {
    // The receiver becomes the message; both logs receive this same exception.
    val exception = Exception(this)
    Logger.logError(exception)
}
