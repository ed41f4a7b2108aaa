package com.evdanor.bedtimefan

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.Manifest.permission.INTERNET
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.evdanor.bedtimefan.presentation.main.MainActivity
import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController

/**
 * The start command (`mvn -B -o test -Dtest=StartApp`): the host's part only. Robolectric creates
 * the app's Application, its launcher activity and the service that starts, and prints what the screen shows: a first launch, then,
 * after the user left it, a later launch. Each screen is saved to target/ (start-screen.png and
 * start-screen-later.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @Test
    fun start() {
        // Install-time permissions, which a device grants when it installs the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INTERNET, ACCESS_NETWORK_STATE)
        val first = launch("start-screen.png")
        // The user leaves the app (the home button), which then ends.
        first.userLeaving().pause().stop().destroy()
        launch("start-screen-later.png")
    }

    private fun launch(screenshot: String): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The service the activity started (the player), created as the system would.
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedService?.let {
            if (BedtimeFanPlayer.instance == null) Robolectric.buildService(BedtimeFanPlayer::class.java, it).create().startCommand(0, 1)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.name}:")
        show(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$screenshot")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        return controller
    }

    private fun show(view: View) {
        if (!view.isShown) return
        val label = when (view) {
            is CompoundButton -> "[${view.javaClass.simpleName} ${if (view.isChecked) "on" else "off"}] ${view.text}"
            is Button -> "[button] ${view.text}"
            is TextView -> view.text?.toString()?.takeIf { it.isNotBlank() }
            is ImageView -> view.contentDescription?.let { "[image] $it" }
            else -> if (view.isClickable && view.contentDescription != null) "[control] ${view.contentDescription}" else null
        }
        label?.let { println("  $it") }
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
