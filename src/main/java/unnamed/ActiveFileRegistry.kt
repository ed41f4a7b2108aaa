package unnamed

/**
 * The absolute paths of the files a data store has open, guarded by [lock] (DataStore keeps its
 * own set internal).
 */
object ActiveFileRegistry {
    @JvmField
    val lock = Any()

    @JvmField
    val activeFiles = LinkedHashSet<String>()
}
