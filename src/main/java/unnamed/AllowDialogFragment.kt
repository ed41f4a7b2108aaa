package unnamed

/**
 * A dialog that asks to allow something: with the details shown its button reads "Allow", else
 * "Done" (LambdaAdapter kind 22); its views are an [AllowDialogBinding].
 */
interface AllowDialogFragment {
    val requireBinding: Any
}
