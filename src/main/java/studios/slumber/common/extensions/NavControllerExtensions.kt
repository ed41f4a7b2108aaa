/*
 * Navigates while swallowing any exception the navigation throws; a failure is logged as an error
 * only when shouldTrackExceptions is true, otherwise it is left as a trace carrying the message.
 */
package studios.slumber.common.extensions

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import studios.slumber.common.Logger

fun NavController.navigateCatching(
    directions: NavDirections,
    shouldTrackExceptions: Boolean = false
) {
    try {
        navigate(directions)
    } catch (e: Exception) {
        if (shouldTrackExceptions) {
            Logger.logError(e, context)
        } else {
            Logger.leaveTrace("Navigation Error. Message: ${e.message}", context = context)
        }
    }
}
