/*
 * Declares a class whose constructor accepts a DefaultConstructorMarker without storing it.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorMarkerHolder(marker: DefaultConstructorMarker?)
