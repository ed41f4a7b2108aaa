package unnamed

/** A track of the library: a sleep music or a fan or noise sound. */
interface Event2 {
    val title: String
}
