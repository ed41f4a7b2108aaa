/*
 * Stores app settings and usage counters in one private SharedPreferences file, with one key per
 * value. Each setter opens an editor, writes or removes its key and calls commit(), which writes
 * synchronously on the calling thread. Most setters then send the new value as text to
 * Logger.updateUserProperties. The last-played music, sound and speed are stored as strings and
 * turned back into constants by matching names, so an unknown or missing string reads as null. The
 * install date is created on first read, and the increment methods read the current count through
 * the getters before storing one more.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import studios.slumber.common.Logger

class AppPreferences(
    @JvmField val context: Context
) {

    /**
     * MODE_PRIVATE limits the file to this app's uid, and every accessor below reads and writes
     * through this one instance.
     */
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences(
        "com.evdanor.bedtimefan.preference_file_key",
        Context.MODE_PRIVATE)

    fun getAppUserId(): String? =
        prefs.getString("appUserIdKey", null)

    /**
     * Passing null to putString removes the key, so getAppUserId returns null again afterwards.
     */
    fun setAppUserId(appUserId: String?) {
        prefs.edit().apply {
            putString("appUserIdKey", appUserId)
            commit()
        }
    }

    /**
     * A stored value of zero or below counts as unset, so the first read writes the current time
     * and returns it. Later reads return that same stamp: a first read at 1000 stores and returns
     * 1000, and a read at 5000 still returns 1000.
     */
    val installDate: Long get() {
        val installDate = prefs.getLong("installDateKey", 0L)
        return if (installDate <= 0) {
            val timeStamp: Long = System.currentTimeMillis()
            prefs.edit().apply {
                putLong("installDateKey", timeStamp)
                commit()
            }
            timeStamp
        } else installDate
    }

    /**
     * The default "" matches no branch, so a missing key yields null, as does any name not listed
     * here. These literals must match what setLastPlayedMusic writes through toString.
     */
    fun getLastPlayedMusic(): MusicType? =
        when (prefs.getString("lastPlayedMusicKey", "")) {
            "DEEP_SLEEP" -> MusicType.DEEP_SLEEP
            "HEALING_CALM" -> MusicType.HEALING_CALM
            "SOOTHE" -> MusicType.SOOTHE
            "ULTRA_RELAX" -> MusicType.ULTRA_RELAX
            else -> null
        }

    /**
     * This uses the same name matching as getLastPlayedMusic, so a CricketsSound constant not
     * listed here reads back as null.
     */
    fun getLastPlayedSound(): CricketsSound? =
        when (prefs.getString("lastPlayedSoundKey", "")) {
            "RAIN" -> CricketsSound.RAIN
            "CRICKETS" -> CricketsSound.CRICKETS
            "FIRE" -> CricketsSound.FIRE
            "DESK_FAN" -> CricketsSound.DESK_FAN
            "FLOOR_FAN" -> CricketsSound.FLOOR_FAN
            "BOX_FAN" -> CricketsSound.BOX_FAN
            else -> null
        }

    /**
     * A missing key or unlisted speed name yields null.
     */
    fun getLastPlayedSoundSpeed(): FanSpeed? =
        when (prefs.getString("lastPlayedSoundSpeedKey", "")) {
            "SPEED_LOW" -> FanSpeed.SPEED_LOW
            "SPEED_MED" -> FanSpeed.SPEED_MED
            "SPEED_HI" -> FanSpeed.SPEED_HI
            else -> null
        }

    /**
     * Null removes the key rather than storing text, so the getter returns null again. The logged
     * value is then the string "null", because a null inside a string template renders that way.
     */
    fun setLastPlayedMusic(lastPlayedMusic: MusicType?) {
        with (prefs.edit()) {
            if (lastPlayedMusic != null) {
                putString("lastPlayedMusicKey", lastPlayedMusic.toString())
            } else {
                remove("lastPlayedMusicKey")
            }
            commit()
        }
        Logger.updateUserProperties(context, mapOf("lastPlayedMusic" to "$lastPlayedMusic"))
    }

    fun setLastPlayedSound(lastPlayedSound: CricketsSound?) {
        with (prefs.edit()) {
            if (lastPlayedSound != null) {
                putString("lastPlayedSoundKey", lastPlayedSound.toString())
            } else {
                remove("lastPlayedSoundKey")
            }
            commit()
        }
        Logger.updateUserProperties(context, mapOf("lastPlayedSound" to "$lastPlayedSound"))
    }

    fun setLastPlayedSoundSpeed(lastPlayedSound: FanSpeed?) {
        with (prefs.edit()) {
            if (lastPlayedSound != null) {
                putString("lastPlayedSoundSpeedKey", lastPlayedSound.toString())
            } else {
                remove("lastPlayedSoundSpeedKey")
            }
            commit()
        }
        Logger.updateUserProperties(context, mapOf("lastPlayedSoundSpeed" to "$lastPlayedSound"))
    }

    /**
     * This is 0 until the first launch has been counted.
     */
    val numberOfLaunches: Int get() =
        prefs.getInt("numberOfLaunchesKey", 0)

    fun setHasOnboardingDisplayed(hasOnboardingDisplayed: Boolean) {
        with (prefs.edit()) {
            putBoolean("hasOnboardingDisplayedKey", hasOnboardingDisplayed)
            commit()
        }
        Logger.updateUserProperties(context, mapOf("hasOnboardingDisplayed" to hasOnboardingDisplayed.toString()))
    }

    val numberOfPlays: Long get() =
        prefs.getLong("numberOfPlaysKey", 0L)

    fun setDoNotShowBatteryOptimizerAlert(doNotShowBatteryOptimizerAlert: Boolean) {
        with (prefs.edit()) {
            putBoolean("doNotShowBatteryOptimizerAlertKey", doNotShowBatteryOptimizerAlert)
            commit()
        }
        Logger.updateUserProperties(context, mapOf("doNotShowBatteryOptimizerAlert" to doNotShowBatteryOptimizerAlert.toString()))
    }

    fun setLastBatteryOptimizerAlertDelay(lastBatteryOptimizerAlertDelay: Long) {
        with (prefs.edit()) {
            putLong("lastBatteryOptimizerAlertDelayKey", lastBatteryOptimizerAlertDelay)
            commit()
        }
        Logger.updateUserProperties(context, mapOf("lastBatteryOptimizerAlertDelay" to lastBatteryOptimizerAlertDelay.toString()))
    }

    fun setLastBatteryOptimizerAlertTimestamp(lastBatteryOptimizerAlertTimestamp: Long) {
        with (prefs.edit()) {
            putLong("lastBatteryOptimizerAlertTimestampKey", lastBatteryOptimizerAlertTimestamp)
            commit()
        }
        Logger.updateUserProperties(context, mapOf("lastBatteryOptimizerAlertTimestamp" to lastBatteryOptimizerAlertTimestamp.toString()))
    }

    fun setLastNagScreenTimestamp(lastNagScreenTimestamp: Long) {
        with (prefs.edit()) {
            putLong("lastNagScreenTimestampKey", lastNagScreenTimestamp)
            commit()
        }
        Logger.updateUserProperties(context, mapOf("lastNagScreenTimestamp" to lastNagScreenTimestamp.toString()))
    }

    fun setMetReviewPromptCriteriaIndex(metReviewPromptCriteriaIndex: Int) {
        with(prefs.edit()) {
            putInt("metReviewPromptCriteriaIndexKey", metReviewPromptCriteriaIndex)
            commit()
        }
        Logger.updateUserProperties(context, mapOf("metReviewPromptCriteriaIndex" to metReviewPromptCriteriaIndex.toString()))
    }

    /**
     * The key is the identifier's toString plus a suffix, so two identifiers with equal text share
     * one timestamp.
     */
    fun recordUnlockTime(identifier: Any) {
        with (prefs.edit()) {
            putLong("${identifier}_unlock_time", System.currentTimeMillis())
            commit()
        }
        Logger.updateUserProperties(context, mapOf("${identifier}_unlock_time" to System.currentTimeMillis().toString()))
    }

    /** Adds one to the launch count, as each launch does. */
    fun incrementDailyLaunches() {
        // With no stored count the getter gives 0, so the first call stores and logs 1.
        val launches = numberOfLaunches + 1
        with(prefs.edit()) {
            putInt(PreferenceKeys.NUMBER_OF_LAUNCHES_KEY, launches)
            commit()
        }
        Logger.updateUserProperties(context, mapOf("numberOfLaunches" to launches.toString()))
    }

    /** Adds one to the play count, as starting playback from idle does. */
    fun incrementDailyPlays() {
        // The count is kept as a Long, so it starts from 0L and the first call stores 1.
        val plays = numberOfPlays + 1L
        with(prefs.edit()) {
            putLong(PreferenceKeys.NUMBER_OF_PLAYS_KEY, plays)
            commit()
        }
        Logger.updateUserProperties(context, mapOf("numberOfPlays" to plays.toString()))
    }

    /**
     * Unlike the set methods above, these property setters chain edit, put and commit in one
     * expression and send nothing to Logger.
     */
    var showSales: Boolean
        get() = prefs.getBoolean("showSalesKey", false)
        set(value) {
            prefs.edit().putBoolean("showSalesKey", value).commit()
        }

    var lastMusicPurchaseTime: Long
        get() = prefs.getLong("lastMusicPurchaseTimeKey", 0L)
        set(value) {
            prefs.edit().putLong("lastMusicPurchaseTimeKey", value).commit()
        }

    /** The user's id as kept in Block Store. */
    var storedHashId: String?
        get() = prefs.getString(PreferenceKeys.STORED_HASH_KEY, null)
        set(value) {
            prefs.edit().putString(PreferenceKeys.STORED_HASH_KEY, value).commit()
        }

    var fleetServerSwitchPressed: Boolean
        get() = prefs.getBoolean("fleetServerSwitchPressedKey", false)
        set(value) {
            prefs.edit().putBoolean("fleetServerSwitchPressedKey", value).commit()
        }

    companion object {

        /**
         * Joins the music and sound toString forms with no separator and then appends the speed
         * suffix. Where toString gives the constant name, DEEP_SLEEP, RAIN and SPEED_MED produce
         * "DEEP_SLEEPRAIN_MEDIUM".
         */
        @JvmStatic fun buildKey(
            sleepMusicType: MusicType,
            soundEffectType: CricketsSound,
            fanSpeed: FanSpeed
        ): String {

            // Exhaustive over FanSpeed, so a new constant will not compile until it gets a
            // suffix. Suffixes differ from the stored speed names, such as _MEDIUM versus
            // SPEED_MED.
            val fanSpeedType: String = when (fanSpeed) {
                FanSpeed.SPEED_LOW -> "_LOW"
                FanSpeed.SPEED_MED -> "_MEDIUM"
                FanSpeed.SPEED_HI -> "_HIGH"
            }
            return "$sleepMusicType$soundEffectType$fanSpeedType"
        }
    }
}
