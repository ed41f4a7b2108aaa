/*
 * Inflates the settings layout into a SettingsBinding, and also presents itself as a function
 * reference with arity one, owner SettingsBinding and name inflate. Four required child views are
 * checked in order, with i naming the one being sought, so a miss is reported precisely. The
 * method returns null on failure.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanor.bedtimefan.R
import com.google.android.material.button.MaterialButton
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

object SettingsBindingInflater : FunctionReferenceImpl(
    1,
    SettingsBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/evdanor/bedtimefan/databinding/FragmentSettingsBinding;",
    0
), Function1<LayoutInflater, Any?> {
    override fun invoke(inflater: LayoutInflater): SettingsBinding? {
        val root: View = inflater.inflate(R.layout.fragment_settings, null, false)
        // Unlike in the onboarding inflaters, the root is cast before any lookup, so a root that
        // is not a LinearLayout throws even when every child exists.
        val linearLayout = root as LinearLayout
        // i holds the id of the view being looked up, for the error message
        var i = R.id.settingsRecyclerView
        val findViewById = ViewFinder.findChildView<RecyclerView>(root, R.id.settingsRecyclerView)
        if (findViewById != null) {
            i = R.id.titleTextView
            if (ViewFinder.findChildView<TextView>(root, R.id.titleTextView) != null) {
                i = R.id.topFrameLayout
                val findViewById2 = ViewFinder.findChildView<FrameLayout>(root, R.id.topFrameLayout)
                if (findViewById2 != null) {
                    i = R.id.upgradeButton
                    val findViewById3 = ViewFinder.findChildView<MaterialButton>(root, R.id.upgradeButton)
                    if (findViewById3 != null) {
                        // The root LinearLayout fills the first two arguments; the title text view
                        // is only checked and is not passed.
                        return SettingsBinding(
                            linearLayout, linearLayout,
                            findViewById,
                            findViewById2, findViewById3
                        )
                    }
                }
            }
        }
        ErrorReporter.fail("Missing required view with ID: ".plus(root.getResources().getResourceName(i)))
        return null
    }
}
