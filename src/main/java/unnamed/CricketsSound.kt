package unnamed

/**
 * The fan and noise sounds, in the order the player state and the library list number them.
 * [duration] is the number the player registers the sound under (the scene catalogue uses the
 * same numbers); the sound's constant name and speed make its asset name.
 */
enum class CricketsSound(val duration: Long) {
    DESK_FAN(10L),
    BOX_FAN(11L),
    FLOOR_FAN(12L),
    FIRE(13L),
    RAIN(14L),
    CRICKETS(15L)
}
