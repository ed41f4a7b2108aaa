/*
 * Sends events to Firebase Analytics after fitting them to its limits. logEvent chooses the name,
 * then fixFirebaseNameIds cleans names and keys, cuts names to 40 characters, values to 100 and
 * extras to 25, and reports each overrun through Logger without stopping. An event whose name
 * cleans to empty is reported and not sent.
 */
package studios.slumber.common.analytics

import androidx.core.os.bundleOf
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import studios.slumber.common.Logger

object FirebaseAnalyticsExecutor : AnalyticsExecutorInterface() {

  override fun logEvent(event: Event) {
    // A Firebase entry whose eventName is null makes let yield null, so the elvis falls back to
    // event.name.
    val eventNameToUse = event.platforms.firstOrNull { it is EventPlatform.Firebase }
      ?.let {
        (it as EventPlatform.Firebase).eventName
      } ?: event.name

    val (eventName, cleanExtras) = fixFirebaseNameIds(eventNameToUse, event.extras)

    if (eventName == null) {
      Logger.logError(Throwable("Invalid Firebase Event Name! $event"), null)
      return
    }


    val eventExtras = cleanExtras?.let {
      bundleOf(*cleanExtras.toList().toTypedArray())
    }

    Firebase.analytics.logEvent(eventName, eventExtras)

    Logger.leaveTrace("Firebase Analytics event triggered ($eventName)! Extras: $cleanExtras")
  }

  private fun fixFirebaseNameIds(
    eventName: String,
    extras: Map<String, Any>?
  ): Pair<String?, Map<String, Any>?> {
    val cleanName = truncateMaxNameLength(eventName.cleanName())
    // A name such as "123" loses its leading digits, becomes empty, and the event is dropped.
    if (cleanName.isEmpty()) return Pair(null, null)

    val numExtras = (extras?.keys?.size ?: 0)

    // Too many keys is only reported; take(25) below keeps the first 25 in the map's iteration
    // order.
    if (numExtras > 25)
      Logger.logError(Throwable("Event exceeds the maximum number of properties (25)!"), null)
    // 25 is the maximum number of properties in the Firebase Analytics API

    val cleanExtras = extras
      ?.keys
      ?.take(25)
      ?.associate {
        // Values are stringified, so screenOrder 3 is sent as "3"; two keys that clean to the same
        // string keep only the later value.
        truncateMaxNameLength(it.cleanName()) to truncateMaxValueLength(extras[it].toString())
      }
      ?.filter {
        // Keys that clean to empty, such as "42", are dropped.
        it.key.isNotEmpty()
      }

    return Pair(cleanName, cleanExtras)
  }

  // Drops apostrophes and leading digits/underscores, turns separators into '_'
  private fun String.cleanName(): String {
    // Order matters: "'2nd step (a)" becomes "nd step (a)" and then "nd_step__a_"; leading
    // underscores are stripped last, so " x" ends as "x".
    return this
      .replace("'".toRegex(), "")
      .replace("^\\d+".toRegex(), "")
      .replace("[-() .]".toRegex(), "_")
      .replace("^_+".toRegex(), "")
  }

  private fun truncateMaxNameLength(string: String): String {
    if (string.length > 40)
      Logger.logError(Throwable("Property or Event name exceeds the maximum length ($string)!"), null)
    // coerceAtMost keeps the end index within range for strings shorter than the limit.
    return string.substring(0, string.length.coerceAtMost(40))
  }

  private fun truncateMaxValueLength(string: String): String {
    if (string.length > 100)
      Logger.logError(Throwable("Property value exceeds the maximum length ($string)!"), null)
    return string.substring(0, string.length.coerceAtMost(100))
  }
}
