package unnamed

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.INTERNET
import android.os.Looper
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.navigation.fragment.NavHostFragment
import com.evdanor.bedtimefan.presentation.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Moves the main looper's clock on by [ms] milliseconds, running what falls due. */
fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Lets the background tasks and the main looper run until [done] holds. */
fun eventually(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
}

/** Robolectric makes an Application per test; the lifecycle's default view-model factory would keep the first one. */
fun resetViewModelFactory() =
    AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)

/** A launch after the onboarding, online: the launcher activity, settled on the home screen. */
fun launchHome(): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(INTERNET, ACCESS_NETWORK_STATE)
    AppPreferences(app).setHasOnboardingDisplayed(true)
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
}

/** The home screen that the launched activity's navigation host shows. */
val ActivityController<MainActivity>.home: HomeFragment
    get() = get().binding.root.getFragment<NavHostFragment>().childFragmentManager.primaryNavigationFragment as HomeFragment
