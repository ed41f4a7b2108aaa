/*
 * Base analytics event that executors read; toString formats it for logs and prints "null" for the
 * extras part when extras is null.
 */
package studios.slumber.common.analytics

open class Event constructor(
  val name: String,
  open val platforms: List<EventPlatform> = DEFAULT_PLATFORMS,
  val extras: Map<String, Any>? = null,
) {

  override fun toString(): String {
    return "Name: $name, Platforms: ${platforms.joinToString()}, Extras: ${
    extras?.entries?.map { (key, value) -> "$key -> $value" }?.joinToString()
    }"
  }
}
