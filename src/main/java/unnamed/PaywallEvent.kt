package unnamed

/**
 * What the home screen is to show over its pages: nothing, the daily paywall, the
 * battery-optimisation warning, or the paywall of a locked sound or music track.
 */
enum class PaywallEvent {
    NONE,
    PAYWALL,
    BATTERY_ALERT,
    PAYWALL_SOUND_EFFECT,
    PAYWALL_SOUND_MUSIC,
}
