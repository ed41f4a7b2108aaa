/*
 * Base activity that, in onCreate, builds its view binding with the supplied inflate function and
 * shows that binding's root as its content.
 */
package studios.slumber.common.binding

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

open class BindingActivity<T : ViewBinding>(
    private val inflate: (inflater: LayoutInflater) -> T
) : AppCompatActivity() {
    /**
     * Assigned only in onCreate, so reading it before then throws.
     */
    lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)

        setContentView(binding.root)
    }
}
