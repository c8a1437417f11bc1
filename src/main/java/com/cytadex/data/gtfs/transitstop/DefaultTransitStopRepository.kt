/*
 * Builds the transit stop repository, which serves stops through a converter made by the
 * GtfsConverterFactory. The converter gets a set of callbacks: lookup in an in-memory map, batch
 * lookup in the GTFS database, conversion from entity to model, mapping from synced metadata to
 * entity, database upsert, storage in memory, dirty ids from a migration, and re-stamping of a
 * revision. The in-memory map is shared by the lookup callback and the store callback. Each stop
 * model is finished by asTransitStop, which suspends to resolve the stop's transit type.
 */
package com.cytadex.data.gtfs.transitstop

import android.util.SparseArray
import androidx.collection.MutableScatterMap
import app.request.CurrencyConverter
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.image.PersistentImage
import com.cytadex.core.model.image.PersistentImageSet
import com.cytadex.core.model.image.toPersistentImage
import com.cytadex.data.gtfs.transittype.TransitTypeRepository
import com.cytadex.data.gtfs.utils.GtfsConverterFactory
import com.cytadex.data.gtfs.utils.getEntity
import com.cytadex.data.gtfs.utils.putEntity
import com.cytadex.metroentities.MetroEntityType
import com.tranzmate.cytadex.protocol.common.MVRouteType
import com.tranzmate.cytadex.protocol.gtfs.MVPathwayType
import coroutines.runInScope
import gtfs.GtfsDatabaseHolder
import kotlinx.coroutines.CoroutineScope
import metro.TransitStop
import metro.TransitStopAmenities
import metro.TransitStopEntity
import metro.TransitStopPathway
import metro.TransitStopPlatform

/**
 * Loads transit stops for a metro, revision and language through an EntityCache backed by the
 * in-memory store and the GTFS database.
 */
internal class DefaultTransitStopRepository(
    private val scope: CoroutineScope,
    private val gtfsDatabaseHolder: GtfsDatabaseHolder,
    private val transitTypeRepository: TransitTypeRepository,
    factory: GtfsConverterFactory<TransitStopEntity, TransitStop>,
) : TransitStopRepository {
    /**
     * Map of stops, sized up front for 1000 entries; only the converter's getEntity and putEntity
     * callbacks read and write it.
     */
    private val trackingStore = MutableScatterMap<String, TransitStop>(1000)

    // Reads stops from the in-memory store first, then from the database, and caches synced entities.
    private val loader = factory.createConverter(
        MetroEntityType.TRANSIT_STOP,
        { metroId, metroRevision, metroLanguage, stopId ->
            trackingStore.getEntity(metroId, metroRevision, metroLanguage, stopId)
        },
        { metroId, metroRevision, metroLanguage, stopIds ->
            gtfsDatabaseHolder.database.transitStopDao()
                .getStops(metroId, metroRevision, metroLanguage, stopIds)
        },
        { transitStopEntity ->
            asTransitStop(transitStopEntity)
        },
        { metroId, metroRevision, metroLanguage, syncedEntity ->
            val metaData = syncedEntity.stopMetadata

            TransitStopEntity(
                metroId = metroId,
                metroRevision = metroRevision,
                metroLanguage = metroLanguage,
                id = metaData.stopId.toString(),
                name = metaData.stopName,
                code = metaData.stopCode,
                image = metaData.image.toPersistentImage(),
                mapImages = metaData.imageRefSet.images.orEmpty().let { images ->
                    val array = SparseArray<PersistentImage>(images.size)
                    // SparseArray keeps images keyed by their own index rather than by list
                    // position, so gaps in the indices survive.
                    for (entry in images) {
                        // append is fastest when indices arrive in increasing order; for any other
                        // order it still inserts at the right key.
                        array.append(entry.index, entry.imageRef.toPersistentImage())
                    }
                    // The image set wraps the filled array, which may be empty when the metadata
                    // has no images.
                    PersistentImageSet(array)
                },
                latitude = metaData.stopLocation.latitude,
                longitude = metaData.stopLocation.longitude,
                nearbyLineIds = metaData.platformLines.asSequence()
                    .flatMap { it.lineIds }
                    .map(Int::toString)
                    .toList(),
                lineIds = metaData.keyLineIds.map(Int::toString),
                pathways = if (metaData.isSetMvPathways()) {
                    // Each pathway keeps its id as a string and its location converted to a
                    // LatLon.
                    metaData.mvPathways.map { mvPathway ->
                        TransitStopPathway(
                            id = mvPathway.pathwayId.toString(),
                            type = when (mvPathway.type) {
                                // Pathway types are stored as integer codes: ENTRANCE is 1, EXIT
                                // is 2 and BOTH is 3.
                                MVPathwayType.ENTRANCE -> 1
                                // Code 2 stands for an exit-only pathway.
                                MVPathwayType.EXIT -> 2
                                // BOTH is given its own code, 3, rather than being stored as two
                                // separate pathways.
                                MVPathwayType.BOTH -> 3
                            },
                            name = mvPathway.name,
                            location = CurrencyConverter.toLatLon(mvPathway.location)
                        )
                    }
                } else {
                    // Metadata without the pathways field set gives an empty list instead of
                    // reading the unset field.
                    emptyList()
                },
                platforms = metaData.platformLines.mapNotNull { mvPlatform ->
                    mvPlatform.name?.let { name ->
                        TransitStopPlatform(
                            name = name,
                            lineIds = mvPlatform.lineIds.map(Int::toString)
                        )
                    }
                },
                mainTransitTypeId = (metaData.routeType ?: MVRouteType.Bus).value.toString(),
                amenities = TransitStopAmenities(if (metaData.wheelchairAccessible) 1 else 0),
            )
        },
        { transitStopEntities ->
            gtfsDatabaseHolder.database.transitStopDao().upsertStops(transitStopEntities)
        },
        { transitStop ->
            trackingStore.putEntity(transitStop)
        },
        { migration -> migration.dirtyStopIds },
        { metroRevision -> copy(metroRevision = metroRevision) },
    )

    /**
     * Returns the available transit stops.
     *
     * @param metroId The id of the transit stops metro
     * @param metroRevision the global transit stops metro revision
     * @param metroLanguage The language of the metro info
     * @param stopIds set of [TransitStop] ids
     */
    override suspend fun getTransitStops(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        stopIds: Set<String>,
    ): Collection<TransitStop> = scope.runInScope {
        // All the work is delegated to the converter, run through runInScope on the repository's
        // own scope; the result may hold fewer stops than stopIds asks for.
        loader.get(metroId, metroRevision, metroLanguage, stopIds)
    }

    /**
     * Copies the entity's fields into the model and pairs latitude and longitude into a LatLonE6.
     * It suspends while transitTypeRepository resolves mainTransitTypeId for the same metro,
     * revision and language.
     */
    private suspend fun asTransitStop(transitStopEntity: TransitStopEntity): TransitStop = with(transitStopEntity) {
        TransitStop(metroId, metroRevision, metroLanguage, id, name, code, image, mapImages, LatLonE6(latitude, longitude),
            lineIds, nearbyLineIds, pathways, platforms,
            transitTypeRepository.getTransitType(metroId, metroRevision, metroLanguage, mainTransitTypeId), amenities)
    }
}
