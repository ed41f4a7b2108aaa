package unnamed

/** What selecting a track led to. */
sealed class TrackSelectionResult

/** The player took the selection. */
object PlayResult : TrackSelectionResult()

/** The player took the selection, and the review prompt is due. */
object ReviewPromptResult : TrackSelectionResult()

/** An ad comes before the selection plays. */
object ShowAdResult : TrackSelectionResult()

/** The track is locked. */
class BlockedResult(val track: Event2) : TrackSelectionResult()

/** The same results under the names HomeScreenCallback's play/pause toggle uses. */
typealias PlaybackOutcome = TrackSelectionResult
typealias UnchangedOutcome = PlayResult
typealias DoneOutcome = ReviewPromptResult
typealias AllowedOutcome = ShowAdResult
typealias BlockedOutcome = BlockedResult
