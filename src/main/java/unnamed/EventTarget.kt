package unnamed

/** What an [EventHandler] handles its events for (SettingsFlowCollector's kinds above 3). */
interface EventTarget
