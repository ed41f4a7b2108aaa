/*
 * Value holding a method's owner internal name, simple name, parameter string and return string.
 * The full signature string is built once, at construction.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.kotlin.SignatureBuildingComponents
import kotlin.reflect.jvm.internal.impl.name.Name

class NameAndSignature(
    val classInternalName: String,
    val name: Name,
    val parameters: String,
    val returnType: String
) {
    val descriptor: String =
        SignatureBuildingComponents.INSTANCE.signature(classInternalName, "$name($parameters)$returnType")

    /**
     * descriptor is left out of equality and hashing because it derives from the four compared
     * fields.
     */
    override fun equals(other: Any?): Boolean =
        this === other ||
                other is NameAndSignature &&
                classInternalName == other.classInternalName &&
                name == other.name &&
                parameters == other.parameters &&
                returnType == other.returnType

    override fun hashCode(): Int {
        var result = classInternalName.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + parameters.hashCode()
        result = 31 * result + returnType.hashCode()
        return result
    }

    override fun toString(): String =
        "NameAndSignature(classInternalName=$classInternalName, name=$name, parameters=$parameters, returnType=$returnType)"
}
