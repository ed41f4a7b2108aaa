package unnamed

/** The owner of a lazily made random identifier (TaggedThunk's last branch makes one). */
interface IdentifierGenerator
