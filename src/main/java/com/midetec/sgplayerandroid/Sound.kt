package com.midetec.sgplayerandroid

/**
 * Private to this file, so it does not clash with the TAG in MideTecPlayer.kt.
 */
private const val TAG = "Sound"
