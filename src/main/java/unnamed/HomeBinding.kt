package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.evdanor.bedtimefan.R
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import studios.slumber.common.binding.BindingFragment

/**
 * The home screen's base: a fragment bound to fragment_home. The inflater is a function reference
 * typed to return Any?, as the Kotlin reference classes are.
 */
open class Presenter(inflate: (LayoutInflater) -> Any?) : BindingFragment<HomeBinding>({ inflate(it) as HomeBinding? })

/**
 * The views of fragment_home: those HomeBindingInflater checks and hands in, and the pager, bottom
 * menu, notifications prompt and bottom player panel that the home screen drives, found under the
 * same root.
 */
class HomeBinding(
    private val root: ConstraintLayout,
    @JvmField val actionTimerTextView: TextView,
    @JvmField val animationMaskView: View,
    @JvmField val animationsConstraintLayout: ConstraintLayout,
    @JvmField val bannerAdView: AdView,
    @JvmField val buttonSpeedHi: TextView,
    @JvmField val buttonSpeedLow: TextView,
    @JvmField val buttonSpeedMed: TextView,
    @JvmField val buttonSpeedOff: TextView,
    @JvmField val currentAnimationTextView: TextView,
    @JvmField val currentlyPlayingLayout: FrameLayout,
    @JvmField val homeConstraintLayout: ConstraintLayout,
    @JvmField val musicRecyclerView: RecyclerView,
    @JvmField val textViewSliderMusic: TextView,
    @JvmField val textViewSliderSound: TextView,
    @JvmField val topFrameLayout: FrameLayout,
    @JvmField val upgradeButton: MaterialButton,
    @JvmField val volumeGroup: Group,
    @JvmField val volumeSeekBar: SeekBar,
) : ViewBinding {
    override fun getRoot(): View = root

    private fun <T : View> find(id: Int): T = root.findViewById<T>(id)!!

    val container: View = find(R.id.homeContainer)
    val viewPager: ViewPager2 = find(R.id.viewPager)
    val bottomNavigation: BottomNavigationView = find(R.id.bottomNavigation)
    val permissionPrompt = PermissionPromptBinding(
        find(R.id.permissionPromptLayout),
        find(R.id.permissionEnableButton),
        find(R.id.permissionMessageTextView),
    )

    /** The notifications prompt is the container shown while the snackbar should display. */
    val playerContainer get() = permissionPrompt
    val upsellBanner = BottomPanelBinding(find(R.id.bottomPanelLayout), find(R.id.playPauseButton))
    val playerControls = PlayerControlsBinding(
        find(R.id.playerIconImageView),
        find(R.id.playerTitleTextView),
        find(R.id.playIconImageView),
        find(R.id.pauseIconImageView),
    )
}

class PermissionPromptBinding(val root: View, val enableButton: TextView, val messageText: TextView)

/** The bottom player panel and its play/pause control. */
class BottomPanelBinding(val layout: View, val button: View)

class PlayerControlsBinding(val icon: ImageView, val title: View, val playIcon: View, val pauseIcon: View)
