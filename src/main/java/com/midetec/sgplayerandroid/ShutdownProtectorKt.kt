package com.midetec.sgplayerandroid

/**
 * Same tag string as the one passed to Log.e in ShutdownProtector.
 */
private val TAG = "ShutdownProtection"
