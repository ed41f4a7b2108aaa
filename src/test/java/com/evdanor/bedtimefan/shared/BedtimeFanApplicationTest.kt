/*
 * Checks the application's start. Preferences under an old file name move into AppPreferences'
 * file, except the volume, and the old file is removed. Bugsnag is started.
 */
package com.evdanor.bedtimefan.shared

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.bugsnag.android.Bugsnag
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppPreferences

@RunWith(RobolectricTestRunner::class)
class BedtimeFanApplicationTest {
    /**
     * Robolectric has already run onCreate once before each test, which the Bugsnag test relies
     * on; the first test seeds the old file and calls onCreate again.
     */
    private val app = RuntimeEnvironment.getApplication() as BedtimeFanApplication

    @Test
    fun startCopiesTheOldPreferencesIntoTheCurrentFileAndRemovesTheOldOne() {
        val oldName = "com.kitefaster.whitenoise.preference_file_key"
        app.getSharedPreferences(oldName, Context.MODE_PRIVATE).edit()
            .putString("lastPlayedSoundKey", "FAN").putLong("installDateKey", 1234L)
            .putBoolean("premiumKey", true).putInt("numberOfLaunchesKey", 7)
            .putFloat("volumeKey", 0.5f).commit()

        app.onCreate()

        val prefs = AppPreferences(app).prefs
        assertEquals("FAN", prefs.getString("lastPlayedSoundKey", null))
        assertEquals(1234L, prefs.getLong("installDateKey", 0L))
        assertTrue(prefs.getBoolean("premiumKey", false))
        assertEquals(7, prefs.getInt("numberOfLaunchesKey", 0))
        // The volume was seeded in the old file but must not be carried over.
        assertFalse(prefs.contains("volumeKey"))
        assertTrue(app.getSharedPreferences(oldName, Context.MODE_PRIVATE).all.isEmpty())
        // Emptying the old preferences is not enough: its XML file must be gone too.
        assertFalse(File(app.applicationInfo.dataDir, "shared_prefs/$oldName.xml").exists())
    }

    @Test
    fun startHandsTheCrashClientFromTheManifestToBugsnag() {
        assertTrue(Bugsnag.isStarted())
    }
}
