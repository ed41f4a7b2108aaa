package unnamed

/** A store filled once from the named preferences file (LambdaAdapter kind 7 makes its migration). */
interface MigrationSource {
    val preferencesName: String
}
