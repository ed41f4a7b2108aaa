/*
 * Callback that receives a MediaAction after it has been executed.
 */
package studios.slumber.common.media

interface PreviewMediaListener {

    fun onActionExecuted(action: MediaAction)
}
