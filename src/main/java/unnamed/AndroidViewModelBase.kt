package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * Base of the app's view models that need the Application; the lifecycle library's
 * AndroidViewModel does the work.
 */
open class AndroidViewModelBase(application: Application) : AndroidViewModel(application)
