package unnamed

/** The one value BackgroundTask's kind 4 emits to tell its collector that something changed. */
enum class Signal {
    DEFAULT,
}
