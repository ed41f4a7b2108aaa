package unnamed

/** The binding inflaters' name for [ErrorReporter]. */
typealias ThrowHelpers = ErrorReporter
