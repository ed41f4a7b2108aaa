/*
 * Looks up Throwable's public addSuppressed method once, when the object is initialized, and
 * publishes it in addSuppressedMethod, which stays null when no such method is found.
 */
package unnamed

import java.lang.reflect.Method

/**
 * Ищет Throwable.addSuppressed(Throwable) через рефлексию.
 */
object SuppressedExceptionsHelper {
  @JvmField
  val addSuppressedMethod: Method?

  init {
    val throwableFields = Throwable::class.java.methods
    var nAddSuppressed: Method? = null

    for (throwableInstance in throwableFields) {
      if ((throwableInstance.name == "addSuppressed")) {
        val parameters = throwableInstance.parameterTypes
        // Only the overload taking exactly one Throwable qualifies, and the loop stops at the
        // first match.
        if (parameters.size == 1
          && parameters[0] == Throwable::class.java
        ) {
          nAddSuppressed = throwableInstance
          break
        }
      }
    }

    addSuppressedMethod = nAddSuppressed

    for (throwableInstance in throwableFields) {
      if (throwableInstance.name == "getSuppressed") {
        break
      }
    }
  }
}
