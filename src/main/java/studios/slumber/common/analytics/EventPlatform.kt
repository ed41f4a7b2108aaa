/*
 * Platforms an event targets; a Firebase entry's eventName, when set, replaces Event.name in
 * Firebase logging.
 */
package studios.slumber.common.analytics

sealed class EventPlatform(open val eventName: String?) {
  data class Firebase(
    override val eventName: String? = null
  ) : EventPlatform(eventName)

  override fun toString() =
    "${this::class.java.name}:$eventName"
}
