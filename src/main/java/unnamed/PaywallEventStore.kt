package unnamed

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow

/** The home screen's pending [PaywallEvent], a state flow that HomeFragment observes. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class PaywallEventStore : MutableStateFlow<PaywallEvent> by MutableStateFlow(PaywallEvent.NONE) {
    fun current(): PaywallEvent = value

    fun update(event: PaywallEvent) {
        value = event
    }
}
