@file:JvmName("EventPlatformKt")

package studios.slumber.common.analytics

// Only adding firebase platform for now
val DEFAULT_PLATFORMS = listOf(EventPlatform.Firebase())
/**
 * Neither list sets a name override, so Event.name is what gets sent.
 */
val ALL_PLATFORMS = listOf(EventPlatform.Firebase())
