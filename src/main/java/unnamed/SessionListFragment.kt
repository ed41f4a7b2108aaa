package unnamed

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelLazy

import studios.slumber.common.extensions.setOnSingleClickListener

class SessionListFragment : BindingFragment(SessionListInflater.INSTANCE) {
    /**
     * Following ViewModelLazy's parameter order, producer 0 supplies the store, 2 the factory and
     * 1 the creation extras.
     */
    val viewModelLazy = ViewModelLazy(
        SessionListViewModel::class,
        SessionListProducer(this, 0),
        SessionListProducer(this, 2),
        SessionListProducer(this, 1)
    )
    val adapterLazy = LazyFactory.create(TaggedThunk(14, this))

    override fun onResume() {
        super.onResume()
        // Requires this fragment to sit inside a HomeFragment. The reselect listener is set again
        // on every resume.
        val home = parentFragment as HomeFragment
        (home.requireBinding as HomeFragmentBinding).bottomNavigation.setOnItemReselectedListener(ListenerAdapter(25, this))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (requireBinding as SessionListBinding).recyclerView.apply {
            adapter = adapterLazy.value as SessionListAdapter
            // A null animator turns off change animations for list updates.
            itemAnimator = null
        }

        (requireBinding as SessionListBinding).actionButton.setOnSingleClickListener(listener = SessionListAction(this, 2))

        (viewModelLazy.value as SessionListViewModel).listState.value.observe(
            viewLifecycleOwner,
            ObserverAdapter(SessionListAction(this, 0), 1)
        )

        (viewModelLazy.value as SessionListViewModel).events.value.observe(
            viewLifecycleOwner,
            ObserverAdapter(SessionListAction(this, 1), 1)
        )
    }
}
