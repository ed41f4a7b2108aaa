package unnamed

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.AdView

/**
 * Binding of the player page (fragment_player): the sound's scene, its speed and on/off buttons,
 * the mix slider, the music selector and list, the banner and the texts PlayerUiCallback sets.
 */
class PlayerBinding(
    private val rootView: View,
    val titleText: TextView,
    val collapsedTitleText: TextView,
    val statusView: View,
    val statusText: TextView,
    val sceneContainer: FrameLayout,
    val effectButton: Button,
    val firstOptionButton: Button,
    val secondOptionButton: Button,
    val thirdOptionButton: Button,
    val seekBarGroup: Group,
    val seekBar: SeekBar,
    val selectorButton: TextView,
    val itemList: RecyclerView,
    val revealView: AdView,
    val bottomSpacer: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
