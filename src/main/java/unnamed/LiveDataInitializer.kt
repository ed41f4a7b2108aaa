package unnamed

/**
 * Makes the paywall texts' live values for SubscriptionViewModel; mode 8 is the offer status, which
 * starts as LOADING, and the texts (5 to 7, 9) start empty.
 */
class LiveDataInitializer(private val mode: Int) : () -> StateFlowValue<Any?> {
    override fun invoke(): StateFlowValue<Any?> =
        StateFlowValue(if (mode == 8) SubscriptionStatus.LOADING else null)
}
