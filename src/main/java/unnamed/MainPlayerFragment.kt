/*
 * Binds the player layout, wires the action button to a click listener, and observes the
 * onboarding view model's session state while the view exists.
 */
package unnamed

import android.os.Bundle
import android.view.View
import studios.slumber.common.binding.BindingFragment

class MainPlayerFragment : BindingFragment<FragmentPlayerBinding>(PlayerBindingFactory) {

    val viewModel = ViewModelHolder(
        OnboardingViewModel2::class,
        FragmentViewModelLambda(this, 0),
        FragmentViewModelLambda(this, 2),
        FragmentViewModelLambda(this, 1)
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.actionButton.setOnClickListener(FragmentClickListener(5, this))
        val sessionRepositoryState = (viewModel.value as OnboardingViewModel2).sessionRepositoryState
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, even if the
        // fragment itself lives on.
        sessionRepositoryState.observe(viewLifecycleOwner, ObserverAdapter(LambdaAdapter(14, this), 2))
    }
}
