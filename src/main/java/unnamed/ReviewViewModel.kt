package unnamed

import android.app.Application

/**
 * The activity's in-app review state; MainActivity creates it at start. The preferences keep when
 * the last prompt came and which of the review rules ([criteria], the same as LibraryViewModel's)
 * has been met.
 */
class ReviewViewModel(application: Application) : AndroidViewModelBase(application) {
    private val reviewManager = AppPreferences(application)

    fun getReviewManager(): AppPreferences = reviewManager

    val criteria = LazyFactory.create(ConstantFactory(11))
}
