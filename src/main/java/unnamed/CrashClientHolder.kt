package unnamed

import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Client
import com.bugsnag.android.Logger
import java.lang.reflect.Field

/**
 * Bugsnag's start lock and client slot, which Bugsnag keeps private: the client stored here is the
 * one that Bugsnag's static API (isStarted, notify, leaveBreadcrumb) then reports through.
 */
object CrashClientHolder {
    private val clientField = field(Bugsnag::class.java, "client")

    @JvmField
    val lock: Any = field(Bugsnag::class.java, "lock").get(null)!!

    var client: Client?
        get() = clientField.get(null) as Client?
        set(value) = clientField.set(null, value)

    fun instance(): Client = Bugsnag.getClient()
}

private fun field(owner: Class<*>, name: String): Field =
    owner.getDeclaredField(name).apply { isAccessible = true }

private val clientLogger = field(Client::class.java, "logger")

/** The logger the client was configured with (bugsnag keeps it package-private). */
val Client.logger: Logger
    get() = clientLogger.get(this) as Logger
