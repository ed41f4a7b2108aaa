/*
 * Exposes a Java class as a reflective file-class container. Members, function and property
 * lookups and local properties all come from one lazily built FileClassData, while equality,
 * hashing and the display name come from jClass alone.
 */
package unnamed

internal class ClassReflectionImpl(
        override val jClass: Class<*>
) : DeclarationContainerImpl() {

    companion object {
        val DEFAULT_FLAGS = 0
    }

    /**
     * PUBLICATION mode lets concurrent first reads each build a FileClassData but publishes only
     * one, so building it must tolerate running more than once.
     */
    private val data = lazy(LazyThreadSafetyMode.PUBLICATION) { FileClassData(this) }

    override val constructors: Collection<*>
        get() = emptyList<Any>()

    override val members: Collection<*>
        get() = data.value.members

    override fun getFunctions(name: Name): Collection<*> {
        return data.value.scope.findFunctions(name, LookupSource.FROM_REFLECTION)
    }

    override fun getProperties(name: Name): Collection<*> {
        return data.value.scope.findProperties(name, LookupSource.FROM_REFLECTION)
    }

    /**
     * Returns null when the class has no metadata or no local-variable extension at index;
     * otherwise deserializes that proto with the metadata's name resolver, the metadata version
     * and the package's type table.
     */
    override fun getLocalProperty(index: Int): ReflectedProperty? {
        val metadata = data.value.metadata
        if (metadata != null) {
            val (nameResolver, packageProto, metadataVersion) = metadata
            val proto = ProtoUtil.getExtensionAt(packageProto, ProtoExtensions.localVariable, index) as PropertyProto?
            if (proto != null) {
                return DescriptorFactory.deserialize(
                    jClass,
                    proto,
                    nameResolver,
                    TypeTable(packageProto.typeTable),
                    metadataVersion,
                    LoadPropertyFunction
                ) as ReflectedProperty?
            }
        }
        return null
    }

    override val presentableClass: Class<*>
        get() = data.value.ownerClass ?: jClass

    override fun equals(other: Any?): Boolean {
        return other is ClassReflectionImpl && jClass == other.jClass
    }

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    override fun toString(): String {
        return "file class " + ClassIds.of(jClass).qualifiedName()
    }

}
