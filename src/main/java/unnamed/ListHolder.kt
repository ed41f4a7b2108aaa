package unnamed

/** Holds the items that LambdaAdapter's kind 13 hands to a [ListReceiver]. */
interface ListHolder {
    val items: Any?
}
