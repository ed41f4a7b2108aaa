package unnamed

/** An event an [EventHandler] handles (SettingsFlowCollector's kinds above 3). */
interface HandledEvent
