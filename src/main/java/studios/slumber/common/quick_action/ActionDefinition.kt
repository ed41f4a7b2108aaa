/*
 * Describes one launcher shortcut: an id, a short label, an optional long label, an optional icon
 * and the intent it opens.
 */
package studios.slumber.common.quick_action

import android.content.Intent
import androidx.core.graphics.drawable.IconCompat

data class ActionDefinition(
    val id: String,
    val title: String,
    val subtitle: String?,
    val icon: IconCompat?,
    val intent: Intent,
)
