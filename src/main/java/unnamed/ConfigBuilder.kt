package unnamed

import android.content.Context

/** Collects the start-up settings that a [BootstrapConfig] is made from. */
class ConfigBuilder {
    var context: Context? = null
}
