package unnamed

import kotlinx.coroutines.flow.Flow

/** A view model's flow as HomeFragment hands it to LiveDataConverter. */
typealias DataFlow = Flow<Any?>
