package unnamed

/** The bottom player panel: the current track's icon (null for none) and title, and whether it plays. */
class ViewState(val iconRes: Int?, val title: String, val isPlaying: Boolean)
