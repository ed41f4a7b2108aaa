/*
 * Holds the views of the settings layout for the settings screen. The companion's inflate hands
 * the work to SettingsBindingInflater, and building a binding also finds the manage-subscription
 * row and gives the list its layout manager.
 */
package unnamed

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.evdanor.bedtimefan.R
import com.google.android.material.button.MaterialButton

/**
 * Views of fragment_settings: the ones [SettingsBindingInflater] binds, the manage-subscription
 * row, and the name the settings screen uses for the list.
 */
class SettingsBinding(
    private val rootView: LinearLayout,
    val llContainer: LinearLayout,
    val settingsRecyclerView: RecyclerView,
    val topFrameLayout: FrameLayout,
    val upgradeButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /**
     * The row is looked up once, when the binding is built. If the layout lacks it, the !! throws,
     * so the binding is never returned.
     */
    val clManageSubscription: ConstraintLayout = rootView.findViewById(R.id.clManageSubscription)!!
    val rvSettings get() = settingsRecyclerView

    init {
        // A RecyclerView with no layout manager lays out no rows. Setting it here readies the list
        // before any adapter arrives.
        settingsRecyclerView.layoutManager = LinearLayoutManager(rootView.context)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SettingsBinding? = SettingsBindingInflater(inflater)
    }
}
