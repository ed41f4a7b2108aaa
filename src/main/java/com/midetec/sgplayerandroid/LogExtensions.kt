package com.midetec.sgplayerandroid

import unnamed.FirebaseCrashlytics
import unnamed.Timber

/**
 * A simple string extension used to log a Crashlytics handled exception
 * to Crashlytics and Timber.
 */
fun String.logAsError() {
    // The receiver becomes the message; both logs receive this same exception.
    val exception = Exception(this)
    Timber.e(exception, null)
    FirebaseCrashlytics.getInstance().recordException(exception)
}
