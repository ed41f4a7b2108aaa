package unnamed

/** The app's start-up: the first configuration started is kept for the life of the process. */
object Bootstrapper {
    @Volatile
    var config: BootstrapConfig? = null
        private set

    @Synchronized
    fun start(config: BootstrapConfig) {
        if (this.config == null) this.config = config
    }
}
