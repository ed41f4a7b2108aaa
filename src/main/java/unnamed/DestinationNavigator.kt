package unnamed

import android.os.Bundle
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState

/**
 * A navigator as ActionDispatcher's back-stack branch drives it: navigateTo is the served
 * Navigator.navigate without extras, state() the navigator state it is attached to (protected in
 * the served Navigator).
 */
abstract class DestinationNavigator : Navigator<NavDestination>() {
    fun navigateTo(destination: NavDestination, args: Bundle?, options: NavOptions?): NavDestination? =
        navigate(destination, args, options, null)

    fun state(): NavigatorState = state
}
