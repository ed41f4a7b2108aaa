package unnamed

/** Base of the library list's section headers. */
abstract class UiLibraryBase
