package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.evdanor.bedtimefan.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Tells how to play the sounds through the Alexa skill (the library's Alexa promotion). */
class InfoDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.PROMOTION_ALEXA_TITLE)
            .setMessage(R.string.PROMOTION_ALEXA_INFO)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
