package com.cytadex.data.user

import com.cytadex.commons.geo.LatLonE6
import kotlinx.coroutines.flow.Flow
import model.LocationInfo

/**
 * The app's user: created once on the server, then kept on the device.
 */
interface UserRepository {

    /**
     * Emits the stored user, or null before one is created.
     */
    val user: Flow<LocationInfo?>

    /**
     * Moves the user to the metro with [metroId] on the server, then on the device.
     */
    suspend fun changeMetro(metroId: String): LocationInfo

    suspend fun updateUserPercentageBucket(userPercentageBucket: Int)

    suspend fun createAppUser(metroId: String): LocationInfo?

    /**
     * Creates the user in the metro that holds [location].
     */
    suspend fun createAppUser(location: LatLonE6): LocationInfo?
}
