/*
 * Data class pairing a fid with an authToken; its toString prints both values under a fixed label.
 */
package unnamed

data class InstallationIdentity(
    val fid: String?,
    val authToken: String?
){
    override fun toString(): String {
        return "FirebaseInstallationId(" +
               "fid=$fid, " +
               "authToken=$authToken"+
               ")"
    }
}
