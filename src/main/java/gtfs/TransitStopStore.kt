package gtfs

import metro.TransitStopEntity

/**
 * The GTFS database's stops, stored per metro revision and language.
 */
interface TransitStopStore {

    suspend fun upsertStops(stops: Collection<TransitStopEntity>)

    suspend fun getStops(metroId: String, metroRevision: String, metroLanguage: String, stopIds: Set<String>): List<TransitStopEntity>

    suspend fun deleteOutdatedStops(metroId: String, liveMetroRevisions: Collection<String>)
}
