package unnamed

/**
 * The sleep music tracks. [duration] is the number the player registers the track under (the
 * scene catalogue uses the same numbers); the constant name is the track's asset name.
 */
enum class MusicType(val duration: Long) {
    ULTRA_RELAX(1L),
    HEALING_CALM(2L),
    DEEP_SLEEP(3L),
    SOOTHE(4L)
}
