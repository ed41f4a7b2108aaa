package unnamed

import androidx.activity.result.ActivityResultCallback

/**
 * The answer to the notifications permission request. Nothing more is needed here: MainActivity
 * checks the permissions again on resume.
 */
class ResultCallback : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) = Unit
}
