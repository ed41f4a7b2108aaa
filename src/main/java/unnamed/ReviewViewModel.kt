package unnamed

import android.app.Application

/** The activity's in-app review state; MainActivity creates it at start. */
class ReviewViewModel(application: Application) : AndroidViewModelBase(application)
