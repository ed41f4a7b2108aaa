package unnamed

import com.evdanor.bedtimefan.shared.BedtimeFanPlayer
import kotlinx.coroutines.flow.combine
import studios.slumber.common.CommonGlobal
import studios.slumber.common.purchases.domain.AcquiredItem

/**
 * LibraryViewModel's lazies: 0 the preferences, 1 the library list (headers, sounds at each speed,
 * music, promotions) that SoundListLoader builds from the running player's state and the acquired
 * items, each time either changes, 2 the page's events: whether full access is absent.
 */
class LibraryLazyInitializer(private val viewModel: LibraryViewModel, private val kind: Int) : () -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (kind) {
        0 -> AppPreferences(viewModel.getApplication())
        1 -> LiveDataConverter.toLiveData(
            combine(
                BedtimeFanPlayer.runningState,
                CommonGlobal.acquiredItemsFlow,
                SoundListLoader(viewModel, null) as suspend (PlayerState?, Set<AcquiredItem>) -> List<Any>,
            ),
        )
        else -> LiveDataConverter.toLiveData(viewModel.fullAccess)
    }
}
