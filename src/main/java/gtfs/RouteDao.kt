/*
 * Declares suspending stop storage: upsert stops, fetch by metro, language, revision and line ids,
 * and delete outdated ones.
 */
package gtfs

import metro.TransitStopEntity

interface RouteDao {
    suspend fun upsertStops(stops: Collection<TransitStopEntity>)

    suspend fun getStops(
        metroId: String,
        language: String,
        revision: String,
        lineIds: Set<String>,
    ): List<TransitStopEntity>

    suspend fun deleteOutdatedStops(metroId: String, lineIds: Collection<String>)
}
