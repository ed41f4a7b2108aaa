package unnamed

import android.content.Context

/** Start-up settings: the application context the app's services run with. */
class BootstrapConfig(builder: ConfigBuilder) {
    val context: Context = checkNotNull(builder.context) { "The start-up needs the application context" }
}
