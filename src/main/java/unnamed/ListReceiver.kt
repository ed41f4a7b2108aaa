package unnamed

/** Shows the items of a [ListHolder] (LambdaAdapter kind 13). */
interface ListReceiver {
    var items: List<*>
}
