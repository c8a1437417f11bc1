package com.cytadex.data.gtfs.bicyclestop

import androidx.collection.MutableScatterMap
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.data.gtfs.bicycleprovider.BicycleProviderRepository
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.data.gtfs.utils.GtfsConverterFactory
import com.cytadex.data.gtfs.utils.getEntity
import com.cytadex.data.gtfs.utils.putEntity
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import local.BicycleStopLocalDataSource
import metro.BicycleStop
import metro.LineGroupItem

/**
 * Stops are keyed by metro id, revision and language together, and provider details come from
 * bicycleProviderRepository rather than from stored rows.
 */
class DefaultBicycleStopRepository(
    private val scope: CoroutineScope,
    private val bicycleProviderRepository: BicycleProviderRepository,
    private val localDataSource: BicycleStopLocalDataSource,
    factory: GtfsConverterFactory
) : BicycleStopRepository {


    /**
     * In-memory item cache, read through the converter's itemCache lookup and filled through
     * putObjectToCache.
     */
    private val stopCache = MutableScatterMap<String, BicycleStop>(100)

    /**
     * LineGroupItem arguments are positional and go latitude, providerId, longitude; keep them in
     * its parameter order, since asBicycleStop reads latitude and longitude back by name.
     */
    private val entityCache = factory.createConverter(
        entityType = MetroEntityType.BICYCLE_STOP,
        itemCache = { metroId, metroRevision, metroLanguage, stopId -> stopCache.getEntity(metroId, metroRevision, metroLanguage, stopId) },
        dbLoader = { metroId, metroRevision, metroLanguage, stopIds ->
            localDataSource.getBicycleStops(metroId, metroRevision, metroLanguage, stopIds)
        },
        gtfsTransformer = { metroId, metroRevision, metroLanguage, entity ->
            val stop = entity.bicycleStop
            // The address is only taken when it was set on the synced stop
            LineGroupItem(
                metroId,
                metroRevision,
                metroLanguage,
                stop.stopId.toString(),
                stop.location.latitude,
                stop.providerId.toString(),
                stop.location.longitude,
                stop.name,
                if (stop.isSetAddress()) stop.address else null
            )
        },
        objectTransformer = { item -> item.asBicycleStop() },
        insertObjects = localDataSource::insertBicycleStops,
        putObjectToCache = stopCache::putEntity,
        keySelector = ::matchesByMetro,
        objectSelector = BicycleStop::matchesByStopIds
    )

    /**
     * Runs for every converted item, so each stop costs one provider lookup under the same metro
     * id, revision and language.
     */
    private suspend fun LineGroupItem.asBicycleStop(): BicycleStop {
        val providerInfo = bicycleProviderRepository.getBicycleProviderInfo(metroId, metroRevision, metroLanguage, providerId)
        return BicycleStop(metroId, metroRevision, metroLanguage, stopId, providerInfo, LatLonE6(latitude, longitude), name, address)
    }

    override suspend fun getBicycleStops(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        bicycleStopIds: Set<String>
    ): Collection<BicycleStop> = scope.runInScope {
        entityCache.load(metroId, metroRevision, metroLanguage, bicycleStopIds)
    }

}
