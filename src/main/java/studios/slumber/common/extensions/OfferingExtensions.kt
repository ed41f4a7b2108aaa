/*
 * True when any available package has a subscription option with a free trial.
 */
package studios.slumber.common.extensions

import com.revenuecat.purchases.Offering

fun Offering.hasFreeTrial(): Boolean = availablePackages.any {
    it.product.subscriptionOptions?.freeTrial != null
}
