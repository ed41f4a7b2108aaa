/*
 * Launches MainActivity under Robolectric and checks what a start leaves behind: the launch
 * counter, the app user id, and a Contact us dynamic shortcut whose message text ends with that
 * id. The start helper grants the network permissions, resets the shared view model factory and
 * sets the activity up. It then waits for a condition, because this work finishes after setup
 * returns.
 */
package unnamed

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.INTERNET
import android.content.Intent
import androidx.core.content.pm.ShortcutManagerCompat
import com.evdanor.bedtimefan.presentation.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences(app)

    /** Starts the app's launcher activity and lets its background work run until [done] holds. */
    private fun start(done: () -> Boolean) {
        shadowOf(app).grantPermissions(INTERNET, ACCESS_NETWORK_STATE)
        resetViewModelFactory()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        eventually(done)
    }

    @Test
    fun aStartCountsTheLaunchMakesTheUserIdAndAddsContactUsWithIt() {
        start { ShortcutManagerCompat.getDynamicShortcuts(app).isNotEmpty() }

        assertEquals(1, prefs.numberOfLaunches)
        val userId = prefs.getAppUserId()
        assertNotNull(userId)
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(app).single()
        assertEquals("contactUsShortcut", shortcut.id)
        assertEquals("Contact us", shortcut.shortLabel)
        assertEquals(Intent.ACTION_SENDTO, shortcut.intent.action)
        // The shortcut's message text must end with "User " followed by the id stored in
        // preferences.
        assertTrue(shortcut.intent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("User $userId"))
    }

    @Test
    fun eachStartCountsOneMoreLaunchAndKeepsTheUserId() {
        start { prefs.getAppUserId() != null }
        val userId = prefs.getAppUserId()

        // A second launch in the same test must raise the count to 2 and keep the stored user id
        // instead of making a new one.
        start { prefs.numberOfLaunches == 2 }

        assertEquals(2, prefs.numberOfLaunches)
        assertEquals(userId, prefs.getAppUserId())
    }
}
