/*
 * Keeps a per-install user id as a UUID string in Google Play Services Block Store. getOrCreate
 * returns a cleanly decoded id passed in by the caller, and otherwise reads the stored bytes in
 * handleRetrievedBytes. That method returns them as text, rebuilds a UUID from raw bytes when the
 * text is malformed, or falls back to saveNewRandomUuid. Every write goes through saveInBlockstore
 * with cloud backup on, while clearBlockstore overwrites the entry with zero bytes.
 */
package studios.slumber.common.tools

import android.content.Context
import android.util.Log
import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.BlockstoreClient
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.auth.blockstore.RetrieveBytesResponse
import com.google.android.gms.auth.blockstore.StoreBytesData
import studios.slumber.common.Logger
import java.nio.ByteBuffer
import java.util.UUID

object UserIdentifier {

    /**
     * The optional callback gets true only when the empty write succeeds, and false when the
     * availability check or the write fails or is cancelled.
     */
    fun clearBlockstore(context: Context, resultCallback: ((Boolean) -> Unit)? = null) {
        val client = Blockstore.getClient(context)
        val bytes = ByteArray(0)

        client.isEndToEndEncryptionAvailable()
            .addOnSuccessListener { handleAvailability(client, bytes, resultCallback, it) }
            .addOnFailureListener {
                resultCallback?.invoke(false)
            }
            .addOnCanceledListener {
                resultCallback?.invoke(false)
            }
    }

    /** The availability answer of clearBlockstore: stores the empty bytes, whatever the answer. */
    @JvmStatic
    fun handleAvailability(client: BlockstoreClient, bytes: ByteArray, resultCallback: ((Boolean) -> Unit)?, available: Boolean?) {
        val data = StoreBytesData.Builder()
            .setBytes(bytes)
            .setShouldBackupToCloud(false).build()
        client.storeBytes(data)
            .addOnSuccessListener {
                resultCallback?.invoke(true)
            }
            .addOnFailureListener { e ->
                resultCallback?.invoke(false)
                Log.e("UserIdentifier", e.message.toString())
            }
            .addOnCanceledListener {
                resultCallback?.invoke(false)
            }
    }

    // Reads the first 16 bytes as the two halves of a UUID; null if there are fewer
    fun convertBytesToUUIDV1(bytes: ByteArray): UUID? {
        if (bytes.size < 16) return null

        // ByteBuffer reads big-endian, so bytes 0-7 form the most significant half and bytes 8-15
        // the least significant half; any bytes past 16 are ignored.
        val bb = ByteBuffer.wrap(bytes)
        val mostSigBits = bb.long
        val leastSigBits = bb.long
        return UUID(mostSigBits, leastSigBits)
    }

    fun getOrCreate(
        context: Context, existingUserId: String?, resultCallback: (String) -> Unit
    ) {
        val client = Blockstore.getClient(context)

        // U+FFFD is the replacement character left where bytes failed UTF-8 decoding, so a
        // supplied id without it is accepted, written back without waiting, and returned at once.
        if (existingUserId != null && !existingUserId.contains('\uFFFD')) {
            saveInBlockstore(client = client, uuid = existingUserId, resultCallback = null)
            resultCallback.invoke(existingUserId)
            return
        }

        val request = RetrieveBytesRequest.Builder()
            .setKeys(listOf("com.google.android.gms.auth.blockstore.DEFAULT_BYTES_DATA_KEY"))
            .build()

        // A failed or cancelled read is handled like an empty store, so every outcome ends with
        // resultCallback receiving an id.
        client.retrieveBytes(request)
            .addOnSuccessListener { response -> handleRetrievedBytes(resultCallback, client, context, response) }
            .addOnFailureListener {
                saveNewRandomUuid(client = client, resultCallback = resultCallback)
            }
            .addOnCanceledListener {
                saveNewRandomUuid(client = client, resultCallback = resultCallback)
            }
    }

    /** The bytes getOrCreate read back: the stored id, a repaired one, or a new random id. */
    @JvmStatic
    fun handleRetrievedBytes(resultCallback: (String) -> Unit, client: BlockstoreClient, context: Context, response: RetrieveBytesResponse) {
        val bytes = response.getBlockstoreDataMap()["com.google.android.gms.auth.blockstore.DEFAULT_BYTES_DATA_KEY"]?.bytes
        if (bytes != null) {
            // decodeToString puts U+FFFD in place of malformed UTF-8 instead of throwing, so a
            // clean decode is returned as-is without rewriting.
            val uuidString = bytes.decodeToString()
            if (!uuidString.contains('\uFFFD')) {
                resultCallback.invoke(uuidString)
            } else {
                // Malformed text is read as a raw 16-byte UUID. For example, 0xFF followed by
                // fifteen zero bytes becomes ff000000-0000-0000-0000-000000000000, which is saved
                // back as text so later reads decode cleanly. Fewer than 16 bytes gives null and a
                // new random id.
                val conversionUUID = convertBytesToUUIDV1(bytes)?.toString()
                if (conversionUUID != null && !conversionUUID.contains('\uFFFD')) {
                    saveInBlockstore(client, conversionUUID, null)
                    resultCallback.invoke(conversionUUID)
                    Logger.leaveTrace("Invalid User ID: " + uuidString + " converted to the correct one: " + conversionUUID)
                    Logger.updateUserProperties(context, mapOf("userWithFixedUserId" to "true"))
                } else {
                    saveNewRandomUuid(client = client, resultCallback = resultCallback)
                }
            }

        } else {
            saveNewRandomUuid(client = client, resultCallback = resultCallback)
        }
    }

    private fun saveNewRandomUuid(client: BlockstoreClient, resultCallback: ((String) -> Unit)?) {
        val randomUuid = UUID.randomUUID()
        val randomUuidString = randomUuid.toString()
        saveInBlockstore(client, randomUuidString, resultCallback)
    }

    /**
     * The callback gets the same string however the write ends, and errors are only logged. The
     * availability task only has to succeed for the write to be tried; its true or false value is
     * not checked.
     */
    private fun saveInBlockstore(client: BlockstoreClient, uuid: String, resultCallback: ((String) -> Unit)? = null) {
        val randomUuidBytes = uuid.toByteArray()
        client.isEndToEndEncryptionAvailable().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val storeBytesData: StoreBytesData = StoreBytesData.Builder()
                    .setBytes(randomUuidBytes)
                    .setShouldBackupToCloud(true)
                    .build()
                client.storeBytes(storeBytesData)
                    .addOnCompleteListener {
                        val exception = it.exception
                        if (exception != null) {
                            Log.e("UserIdentifier", exception.message.toString())
                        }
                        resultCallback?.invoke(uuid)
                    }
            } else {
                val exception = task.exception
                if (exception != null) {
                    Log.e("UserIdentifier", exception.message.toString())
                }
                resultCallback?.invoke(uuid)
            }
        }
    }

}
