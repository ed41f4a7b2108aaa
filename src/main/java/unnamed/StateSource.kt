package unnamed

import kotlinx.coroutines.flow.Flow

/** A source of state values (TaggedThunk tag 17 gives them without repeats). */
class StateSource(val store: Flow<Any?>)
