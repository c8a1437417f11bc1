/*
 * Builds a metro's transit types from its metro data and names each one from a string resource
 * chosen by its vehicle type. The built lists are kept in an LRU cache of 20 entries keyed by
 * metro, revision and language. Both public lookups load the whole list through getAllTransitTypes
 * and then pick from it. Loading passes a cache read, a builder and a cache write to getOrCreate
 * under one Mutex shared by all keys.
 */
package com.cytadex.data.gtfs.transittype

import android.content.Context
import androidx.collection.LruCache
import com.cytadex.core.common.util.getOrCreate
import com.cytadex.data.gtfs.TransitType
import com.cytadex.data.gtfs.TransitTypeEntity
import com.cytadex.data.gtfs.metrodata.MetroDataRepository
import com.sanjuan.redtulum.R
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

/**
 * Takes a metro's transit types from its metro data, named by their vehicle type in the app's
 * language, and keeps the lists of the 20 metros read last.
 */
class DefaultTransitTypeRepository(
    private val context: Context,
    private val scope: CoroutineScope,
    private val metroDataRepository: MetroDataRepository,
) : TransitTypeRepository {

    private val mutex = Mutex()

    /**
     * An entry is evicted only when a 21st distinct key is added, and it is the least recently
     * used one. Access is wrapped in synchronized(cache) by the lambdas below.
     */
    private val cache = LruCache<String, List<TransitType>>(20)

    /**
     * first throws NoSuchElementException when no type has the id, unlike getTransitTypes, which
     * leaves unknown ids out.
     */
    override suspend fun getTransitType(metroId: String, metroRevision: String, metroLanguage: String, transitTypeId: String): TransitType =
        getAllTransitTypes(metroId, metroRevision, metroLanguage).first { it.transitTypeId == transitTypeId }

    /**
     * The result keeps the metro data's order, not the order of transitTypeIds.
     */
    override suspend fun getTransitTypes(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        transitTypeIds: Set<String>,
    ): List<TransitType> = getAllTransitTypes(metroId, metroRevision, metroLanguage).filter { it.transitTypeId in transitTypeIds }

    private suspend fun getAllTransitTypes(metroId: String, metroRevision: String, metroLanguage: String): List<TransitType> {
        // Each metro, revision and language gets its own entry because the built types carry all
        // three. For example, metro "12", revision "r5", language "en" gives the key "12@r5@en".
        val key = "$metroId@$metroRevision@$metroLanguage"
        return scope.runInScope {
            mutex.getOrCreate(
                { synchronized(cache) { cache.get(key) } },
                {
                    // Every transit type entity of the metro data is converted, so one cached list
                    // answers lookups of any of its ids.
                    metroDataRepository.getMetroData(metroId, metroRevision, metroLanguage)
                        .transitTypeEntities
                        .map { it.asTransitType() }
                },
                { synchronized(cache) { cache.put(key, it) } },
            )
        }
    }

    /**
     * The name comes from the app's resources for the vehicle type, in the context's locale, not
     * from the metro data or metroLanguage. The other fields are copied unchanged.
     */
    private fun TransitTypeEntity.asTransitType() = TransitType(
        metroId = metroId,
        metroRevision = metroRevision,
        metroLanguage = metroLanguage,
        transitTypeId = transitTypeId,
        index = index,
        name = context.getString(
            when (vehicleType) {
                // The when has no else, so it is exhaustive over VehicleType, and a new vehicle
                // type won't compile until it is given a string here.
                TransitType.VehicleType.TRAM -> R.string.transit_type_default_tram
                TransitType.VehicleType.SUBWAY -> R.string.transit_type_default_subway
                TransitType.VehicleType.TRAIN -> R.string.transit_type_default_rail
                TransitType.VehicleType.BUS -> R.string.transit_type_default_bus
                TransitType.VehicleType.FERRY -> R.string.transit_type_default_ferry
                TransitType.VehicleType.CABLE -> R.string.transit_type_default_cable
                TransitType.VehicleType.GONDOLA -> R.string.transit_type_default_gondola
                TransitType.VehicleType.FUNICULAR -> R.string.transit_type_default_funicular
            }
        ),
        image = image,
        vehicleType = vehicleType,
        viewType = viewType,
    )
}
