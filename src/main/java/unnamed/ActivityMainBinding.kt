package unnamed

import android.view.LayoutInflater
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.evdanor.bedtimefan.R

/** activity_main: the container that holds the onboarding host or the home screen. */
class ActivityMainBinding(private val root: FragmentContainerView) : ViewBinding {
    override fun getRoot(): FragmentContainerView = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false) as FragmentContainerView)
    }
}
