package unnamed

import studios.slumber.common.purchases.domain.AcquiredItem

/** The store's products, by the identifier their purchase is recorded under. */
enum class PurchasableItems(val identifier: String) {
    PREMIUM("premium"),
    LIFETIME("lifetime"),
    YEARLY("yearly"),
    MONTHLY("monthly"),
    FIRE("fire"),
    RAIN("rain"),
    CRICKETS("crickets"),
    SOOTHE("soothe"),
}

object PurchaseUtils {
    @JvmStatic
    fun contains(items: Set<AcquiredItem>, item: PurchasableItems): Boolean = items.any { it.identifier == item.identifier }
}
