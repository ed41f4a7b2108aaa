package unnamed

/** What the player page's scene shows: the scene for [key] (a sound), playing while [state]. */
data class PlaybackSnapshot(@JvmField val key: CricketsSound, @JvmField val state: Boolean)
