package unnamed

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelLazy

import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.purchases.presentation.PurchaseViewModel

class SessionListFragment : BindingFragment<SessionListBinding>(SessionListInflater.INSTANCE) {
    /**
     * Following ViewModelLazy's parameter order, producer 0 supplies the store, 2 the factory and
     * 1 the creation extras.
     */
    val viewModelLazy = ViewModelLazy(
        LibraryViewModel::class,
        ActivityViewModelSupplier(this, 0),
        ActivityViewModelSupplier(this, 2),
        ActivityViewModelSupplier(this, 1)
    )
    val adapterLazy = LazyFactory.create(TaggedThunk(14, this))

    val purchaseViewModel = activityViewModels<PurchaseViewModel> { ActivityScopes.of(requireActivity()) }

    /** The activity's library model, which the home screen shares. */
    val viewModel: LibraryViewModel
        get() = viewModelLazy.value

    override fun onResume() {
        super.onResume()
        // Requires this fragment to sit inside a HomeFragment. The reselect listener is set again
        // on every resume.
        val home = parentFragment as HomeFragment
        (home.requireBinding as HomeBinding).bottomNavigation.setOnItemReselectedListener(ListenerAdapter(25, this))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (requireBinding as SessionListBinding).recyclerView.apply {
            adapter = adapterLazy.value as SessionListAdapter
            // A null animator turns off change animations for list updates.
            itemAnimator = null
        }

        (requireBinding as SessionListBinding).actionButton.setOnSingleClickListener(listener = SessionListAction(this, 2))

        (viewModelLazy.value as LibraryViewModel).libraryLazy.value.observe(
            viewLifecycleOwner,
            ObserverAdapter(SessionListAction(this, 0), 1)
        )

        (viewModelLazy.value as LibraryViewModel).events.value.observe(
            viewLifecycleOwner,
            ObserverAdapter(SessionListAction(this, 1), 1)
        )
        // Observed, the activity's purchase model publishes the acquired items (with the rewards in
        // force) that the list locks by.
        purchaseViewModel.value.acquiredItems.observe(viewLifecycleOwner) {}
    }

    /** Shows what a track's selection led to, as the home screen does for every selection. */
    fun render(result: TrackSelectionResult?) = (parentFragment as HomeFragment).setCurrentPage(result)
}
