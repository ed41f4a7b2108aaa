package studios.slumber.common.extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.os.Bundle

/**
 * Missing or non-dialog fragments are ignored.
 */
inline fun FragmentManager.dismissIfOpen(tag: String, shouldAllowingStateLoss: Boolean = false) {
    findFragmentByTag(tag).let { frag ->
        if(frag is DialogFragment) {
            // dismiss() commits normally, which throws once the state has been saved; the
            // state-loss variant avoids that.
            if(shouldAllowingStateLoss) frag.dismissAllowingStateLoss()
            else frag.dismiss()
        }
    }
}

/**
 * Displays a [DialogFragment] with the given [dialogClass], if it does not currently exist.
 *
 * @param [dialogClass] The constructor for the desired [DialogFragment], e.g. `MyDialogFragment::class.java`
 * @param [preventDuplicateDialogs] A flag to optionally prevent duplicate dialogs to be displayed,
 * defaults to true.
 * @param [allowingStateLoss] A flag to commit the transaction with `commitAllowingStateLoss()`
 * instead of `commit()`, defaults to false.
 */
inline fun <T: DialogFragment> FragmentManager.displayDialog(
    dialogClass: Class<T>,
    preventDuplicateDialogs: Boolean = true,
    allowingStateLoss: Boolean = false
) {
    // The dialog's class name is used as its fragment tag.
    if(!preventDuplicateDialogs || findFragmentByTag(dialogClass.name) == null) {
        beginTransaction().apply {
            // Requires a no-argument constructor. Reflection failures are not caught here.
            dialogClass.getDeclaredConstructor().newInstance().let { dialog ->
                add(dialog, dialogClass.name)
            }
            // commit() throws IllegalStateException after onSaveInstanceState, which is why the
            // state-loss option exists.
            if(allowingStateLoss) commitAllowingStateLoss() else commit()
        }
    }
}

/**
 * Displays a [DialogFragment] with the given [dialogClass], if it does not currently exist.
 * This method also receives an optional flag, [preventDuplicateDialogs], which defaults to true.
 * @param [dialogClass] The constructor for the desired [DialogFragment], e.g. `MyDialogFragment::class.java`
 * @param [arguments] Any arguments you wish to pass to the [DialogFragment]
 * @param [preventDuplicateDialogs] A flag to optionally prevent duplicate dialogs to be displayed,
 * defaults to true.
 */
inline fun <T: DialogFragment> FragmentManager.showDialog(
    dialogClass: Class<T>,
    arguments: Bundle,
    preventDuplicateDialogs: Boolean = true
) {
    // The dialog's class name is used as its fragment tag.
    if(!preventDuplicateDialogs || findFragmentByTag(dialogClass.name) == null)
        // The dialog class needs a no-argument constructor; otherwise this throws.
        dialogClass.getDeclaredConstructor().newInstance().let { dialog ->
            dialog.arguments = arguments
            // show() uses a normal commit, so calling this after the state is saved throws.
            dialog.show(this, dialogClass.name)
        }
}
