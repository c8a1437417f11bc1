package model

/**
 * The app's user as the server created it: its key and token, its percentage bucket, the metro
 * it is in now and the one it started in.
 */
data class LocationInfo(
    val userKey: String,
    val userToken: String,
    val userBucket: Int,
    val currentMetroAreaId: String,
    val appVersion: String,
    val homeMetroAreaId: String,
    val timestamp: Long,
)
