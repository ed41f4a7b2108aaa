/*
 * Fragment that shows loading progress. It shares a PaywallViewModel2 with its parent fragment and
 * an OnboardingViewModel2 with its activity. Each resume launches the view model's initial load in
 * viewModelScope, so the work belongs to the view model rather than the view. Progress values
 * become the title as a percentage, and the finished signal is passed to the shared model. The
 * title is sized to fit the string "100%", capped at maxTextSize, either at once or after the
 * first layout.
 */
package unnamed

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.fromSpToPx
import studios.slumber.common.extensions.calculateTextSizeToFit
import studios.slumber.common.extensions.launchDefault

class SubscriptionFragment : BindingFragment<SubscriptionBinding>(SubscriptionBindingInflater) {
    private val viewModel by viewModels<PaywallViewModel2>(ownerProducer = {
        requireParentFragment()
    })
    private val sharedViewModel by activityViewModels<OnboardingViewModel2>()

    /**
     * Upper bound for the fit calculation; the result is in sp and is converted to pixels before
     * it is set.
     */
    private val maxTextSize = 48f

    override fun onResume() {
        super.onResume()
        val model = viewModel
        model.viewModelScope.launchDefault { model.runInitialLoad() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.progress.observe(viewLifecycleOwner) { progress ->
            requireBinding.titleTextView.text = "$progress%"
        }
        viewModel.finished.observe(viewLifecycleOwner) {
            sharedViewModel.onLoadingFinished()
        }

        // Binding can not be null
        val titleTextView = requireBinding.titleTextView
        // Fitting needs measured bounds, so it runs here only when layout is complete and no new
        // layout is pending.
        if (titleTextView.isLaidOut && !titleTextView.isLayoutRequested) {
            requireBinding.titleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                "100%".calculateTextSizeToFit(
                    requireBinding.titleTextView,
                    maxTextSize
                ).fromSpToPx(resources)
            )
            return;
        }

        // Fit the text once the view has been laid out
        titleTextView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself first, so the size is fitted once and not on every
                // later layout change.
                v.removeOnLayoutChangeListener(this)
                requireBinding.titleTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    "100%".calculateTextSizeToFit(
                        requireBinding.titleTextView,
                        maxTextSize
                    ).fromSpToPx(resources)
                )
            }
        })
    }
}
