package unnamed

/** Names of stored preference keys that more than one screen writes. */
object PreferenceKeys {
    const val NUMBER_OF_LAUNCHES_KEY = "numberOfLaunchesKey"
    const val NUMBER_OF_PLAYS_KEY = "numberOfPlaysKey"
    const val INSTALL_DATE_KEY = "installDateKey"
    const val LAST_RECORDED_APP_VERSION_KEY = "lastRecordedAppVersionKey"
    /** The user's hashed id in AppPreferences, and the one kept in Block Store. */
    const val HASH_ID_KEY = "hashIdKey"
    const val STORED_HASH_KEY = "storedHashIdKey"
    const val CONSENT_GENERATION_KEY = "consentGenerationKey"
    const val OVERRIDE_CONSENT_STATUS = "overrideConsentStatusKey"
}
