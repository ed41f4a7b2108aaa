package unnamed

/**
 * What HomeFragment's view models are made from, by holder index: the activity's store, creation
 * extras or factory, so the home screen shares them with the activity and its pages.
 */
class HomeFragmentProducer(fragment: HomeFragment, index: Int) : () -> Any by FragmentViewModelLambda(
    fragment,
    when (index) {
        0, 3, 6, 9, 10, 14, 17 -> 0
        1, 4, 7, 11, 12, 15, 18 -> 1
        else -> 2
    },
)
