package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

// Synthetic constructor used by the enclosing class
class DefaultConstructorHolder(marker: DefaultConstructorMarker?)
