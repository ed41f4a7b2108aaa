package unnamed

/** App-wide settings that a remote configuration may set; none is set while offline. */
class AppComponent {
    @JvmField
    var reviewConfig: ReviewConfig? = null

    companion object {
        private val instance = AppComponent()

        @JvmStatic
        fun instance(): AppComponent = instance
    }
}

/** The review prompt's remote settings: [suppressed] turns the prompt off. */
class ReviewConfig(@JvmField val suppressed: Boolean)
