package unnamed

/** The speed (intensity) a fan or noise sound plays at. */
enum class FanSpeed {
    SPEED_LOW,
    SPEED_MED,
    SPEED_HI
}
