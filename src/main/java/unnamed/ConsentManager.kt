package unnamed

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceManager
import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.BlockstoreClient
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import studios.slumber.common.tools.UserIdentifier

/**
 * The user's ad consent and the id it is kept under. Holds only the members the feature-testing
 * screen calls: the consent platform's answer is read from the IAB TCF keys that it stores in the
 * default preferences, and the id from Block Store, where that screen stores it.
 */
class ConsentManager(private val context: Context) {

    /** True when the stored TCF purpose consents grant every purpose. */
    fun hasConsentForAllAdProviders(): Boolean {
        val purposes = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("IABTCF_PurposeConsents", null)
        return !purposes.isNullOrEmpty() && purposes.all { it == '1' }
    }

    /**
     * Reads the id kept in Block Store as 16 UUID bytes: [onLoaded] gets it, [onMissing] runs when
     * none is stored and [onFailure] when the read fails.
     */
    fun load(
        activity: Activity,
        onLoaded: (String) -> Unit,
        onMissing: () -> Unit,
        onFailure: (Exception) -> Unit,
    ) {
        val request = RetrieveBytesRequest.Builder()
            .setKeys(listOf(BlockstoreClient.DEFAULT_BYTES_DATA_KEY))
            .build()
        Blockstore.getClient(activity).retrieveBytes(request)
            .addOnSuccessListener(activity) { response ->
                val bytes = response.blockstoreDataMap[BlockstoreClient.DEFAULT_BYTES_DATA_KEY]?.bytes
                if (bytes == null || bytes.size != 16) {
                    onMissing()
                } else {
                    onLoaded(UserIdentifier.convertBytesToUUIDV1(bytes).toString())
                }
            }
            .addOnFailureListener(activity) { onFailure(it) }
    }
}
