package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The ads and consent state kept on the device (consent generation, debug geography). */
class AdsState(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences(
        "com.evdanor.bedtimefan.ads_preference_file_key",
        Context.MODE_PRIVATE)
}
