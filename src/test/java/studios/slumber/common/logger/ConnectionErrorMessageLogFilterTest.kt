/*
 * Checks that the log filter treats connection failures as not trackable, whether given as an
 * exception or as a message string, while other exceptions, an exception with no message and a
 * non-string value stay trackable.
 */
package studios.slumber.common.logger

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.SocketTimeoutException

class ConnectionErrorMessageLogFilterTest {
    private val filter = ConnectionErrorMessageLogFilter()

    @Test
    fun connectionErrorsAreNotTrackedOtherErrorsAre() {
        assertFalse(filter.isTrackable(SocketTimeoutException("Read timed out")))
        assertFalse(filter.isTrackable("Unable to resolve host \"api.example.com\""))
        assertTrue(filter.isTrackable(IllegalStateException("player not ready")))
        assertTrue(filter.isTrackable(IllegalStateException()))
        assertTrue(filter.isTrackable(42))
    }
}
