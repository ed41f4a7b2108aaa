/*
 * Holds three inset sets: screen, screen plus snackbar space, and raw.
 */
package studios.slumber.common.insets

import unnamed.EdgeInsets

data class ApplicationInsets(
    val screen: EdgeInsets,
    val withSnackBar: EdgeInsets,
    val raw: EdgeInsets
)
