package unnamed

/** Holds the review state that DispatchTask kind 3 records an in-app review prompt in. */
interface ReviewHost {
    fun getViewModel(): ReviewViewModel
}
