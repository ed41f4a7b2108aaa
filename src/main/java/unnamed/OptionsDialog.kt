package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.evdanor.bedtimefan.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The player page's options dialog (PlayerUiCallback kind 10); its button closes it. */
class OptionsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.PLAYER_OPTIONS)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
