package studios.slumber.common.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * The fragment counterpart of [BindingActivity]: the binding lives from onCreateView to
 * onDestroyView.
 */
open class BindingFragment<T : ViewBinding>(
    private val inflate: (inflater: LayoutInflater) -> T?
) : Fragment() {

    private var binding: T? = null

    /** Throws when read outside the view's lifetime. */
    val requireBinding: T
        get() = checkNotNull(binding) { "Binding read outside the view lifetime of $this" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
