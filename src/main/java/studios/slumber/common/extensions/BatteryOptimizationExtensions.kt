package studios.slumber.common.extensions

import android.content.Context
import android.os.PowerManager

/** True when the user exempted the app from battery optimisation, so playback is not cut off. */
fun Context.isAppIgnoringBatteryOptimizations(): Boolean =
    getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(packageName) ?: false
