package unnamed

/** Handles the events SettingsFlowCollector's kinds above 3 hand it, for their [EventTarget]. */
interface EventHandler {
    fun handle(target: EventTarget, event: HandledEvent)
}
