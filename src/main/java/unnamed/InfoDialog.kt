package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.evdanor.bedtimefan.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Tells about the Alexa skill that the library's promotion offers; its button closes it. */
class InfoDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.PROMOTION_ALEXA_TITLE)
            .setMessage(R.string.PROMOTION_ALEXA_DESCRIPTION)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
