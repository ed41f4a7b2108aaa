package unnamed

import androidx.lifecycle.LiveData

/** A view model's LiveData as HomeFragment observes it. */
typealias ObservableData = LiveData<Any?>
