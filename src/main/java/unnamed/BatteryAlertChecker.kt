package unnamed

import android.app.Application
import android.content.Context

/**
 * The home screen's alerts: CoroutineTask (kind 2) picks the battery-optimisation warning or the
 * daily paywall, a locked track asks for its paywall, and HomeFragment shows what [alertData] holds.
 */
class BatteryAlertChecker(application: Application) : AndroidViewModelBase(application) {
    @JvmField
    val context: Context = application

    val preferences: AppPreferences by lazy { AppPreferences(application) }

    @JvmField
    val alertData = lazy { PaywallEventStore() }
}

/** The same view model as HomeFragment and HomeScreenCallback name it. */
typealias EffectsViewModel = BatteryAlertChecker
