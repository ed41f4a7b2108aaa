package unnamed

import androidx.room.InvalidationTracker

/** An observer of the cached tables: Room's InvalidationTracker.Observer. */
typealias CacheObserver = InvalidationTracker.Observer
