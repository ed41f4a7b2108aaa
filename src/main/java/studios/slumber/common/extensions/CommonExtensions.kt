/*
 * Reports free bytes on the data partition as its block size times its available block count.
 */
package studios.slumber.common.extensions

import android.os.Environment
import android.os.StatFs

inline fun availableInternalMemory(): Long {
    Environment.getDataDirectory().apply {
        with(StatFs(path)) {
            return blockSizeLong * availableBlocksLong
        }
    }
}
