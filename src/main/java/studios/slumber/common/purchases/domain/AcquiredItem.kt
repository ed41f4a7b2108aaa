package studios.slumber.common.purchases.domain

/**
 * Something the user owns: full access from the subscription, or a single item such as a sound
 * unlocked on its own.
 */
sealed class AcquiredItem {
    abstract val identifier: String

    data object FullAccess : AcquiredItem() {
        override val identifier = "fullAccess"
    }

    data class Individual(override val identifier: String) : AcquiredItem()
}
