package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.evdanor.bedtimefan.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Shown by the player page's play control while no track is chosen: how to start one. */
class PlayerInfoDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.HOME_PLAYER_TITLE)
            .setMessage(R.string.PLAYER_INFO_MESSAGE)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
