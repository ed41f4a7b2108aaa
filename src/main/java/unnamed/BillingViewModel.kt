package unnamed

import android.app.Application

/** The activity's billing state for the paywall screens; MainActivity creates it at start. */
class BillingViewModel(application: Application) : AndroidViewModelBase(application)
