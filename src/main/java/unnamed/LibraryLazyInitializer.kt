package unnamed

/** LibraryViewModel's lazies: 0 the preferences, 1 the library's tracks in display order. */
class LibraryLazyInitializer(private val viewModel: LibraryViewModel, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> AppPreferences(viewModel.getApplication())
        else -> MusicType.entries + CricketsSound.entries
    }
}
