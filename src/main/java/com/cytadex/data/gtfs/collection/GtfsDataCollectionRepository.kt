package com.cytadex.data.gtfs.collection

/**
 * Resolves the GTFS entities that a set of ids names, across metros.
 */
interface GtfsDataCollectionRepository {

    suspend fun getGtfsDataCollection(gtfsDataIds: GtfsDataIds): GtfsDataCollection
}
