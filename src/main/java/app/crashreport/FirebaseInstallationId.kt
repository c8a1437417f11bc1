/*
 * Holds two nullable strings, fid and authToken, compared by value.
 */
package app.crashreport

public data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
