package unnamed

/** Sent on the activity's event channel when the app starts past an onboarding already shown. */
class StartupEvent
