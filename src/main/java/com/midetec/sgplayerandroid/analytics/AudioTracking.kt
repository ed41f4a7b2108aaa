/*
 * Sets the shared audio tracking reporting period, one hour in seconds.
 */
package com.midetec.sgplayerandroid.analytics

internal const val serverUpdateRateSeconds = 60 * 60
