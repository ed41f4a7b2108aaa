package unnamed

/** HomeFragment's handlers are HomeScreenCallback. */
typealias HomeAction = HomeScreenCallback
