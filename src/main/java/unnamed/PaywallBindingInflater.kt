/*
 * Function object that inflates the paywall dialog binding with no parent view and without
 * attaching it.
 */
package unnamed

import android.view.LayoutInflater
import com.evdanor.bedtimefan.databinding.DialogPaywallBinding

object PaywallBindingInflater :
    (LayoutInflater) -> DialogPaywallBinding {
    override fun invoke(inflater: LayoutInflater): DialogPaywallBinding {
        val rootView = DialogPaywallBinding.inflate(inflater, null, false)
        return rootView
    }
}
