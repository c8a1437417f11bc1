/*
 * Declares a suspending lookup of bicycle stops by id within one metro, revision and language.
 */
package com.cytadex.data.gtfs.bicyclestop

import metro.BicycleStop

interface BicycleStopRepository {

    suspend fun getBicycleStops(metroId: String, metroRevision: String, metroLanguage: String, bicycleStopIds: Set<String>): Collection<BicycleStop>

}
