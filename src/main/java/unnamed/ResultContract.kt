/*
 * A permission-request contract that hands both steps to the library's RequestPermission contract:
 * the input string is the permission to ask for, and the parsed result is whether it was granted.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/** The home screen's activity-result contracts, by kind: 1 asks for one permission. */
class ResultContract(private val kind: Int) : ActivityResultContract<String, Boolean>() {
    private val contract = ActivityResultContracts.RequestPermission()

    override fun createIntent(context: Context, input: String): Intent = contract.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = contract.parseResult(resultCode, intent)
}
