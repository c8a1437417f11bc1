package com.cytadex.data.location.location

import android.location.Location

/**
 * The device's location, as far as the user lets the app see it.
 */
interface LocationRepository {

    /**
     * The newest fix already at hand, without waiting; null without one or without permission.
     */
    fun getLastKnownLocation(): Location?

    /**
     * A fresh fix; null when none comes or the app may not see the location.
     */
    suspend fun getCurrentLocation(): Location?
}
