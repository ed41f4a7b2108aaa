package unnamed

/** Whether the player-notifications snackbar shows; FORCED_HIDDEN is final once the user dismissed it. */
enum class SnackbarVisibility {
    HIDDEN,
    DISPLAY,
    FORCED_HIDDEN,
}
