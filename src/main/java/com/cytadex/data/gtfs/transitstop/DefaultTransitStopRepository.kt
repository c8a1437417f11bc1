package com.cytadex.data.gtfs.transitstop

import android.util.SparseArray
import com.cytadex.core.model.image.PersistentImage
import com.cytadex.core.model.image.PersistentImageSet
import com.cytadex.core.model.image.toPersistentImage
import com.cytadex.data.gtfs.TrackingStore
import com.cytadex.data.gtfs.utils.EntityCache
import com.cytadex.data.gtfs.utils.getEntity
import com.cytadex.data.gtfs.utils.putEntity
import com.tranzmate.cytadex.protocol.common.MVRouteType
import com.tranzmate.cytadex.protocol.gtfs.MVPathwayType
import gtfs.GtfsDatabaseHolder
import geo.toLatLonE6
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.TransitStop
import metro.TransitStopAmenities
import metro.TransitStopEntity
import model.TransitStopPathway
import model.TransitStopPlatform

/**
 * Loads transit stops for a metro, revision and language through an EntityCache backed by the
 * tracking store and the GTFS database.
 */
internal class DefaultTransitStopRepository(
    private val gtfsDatabaseHolder: GtfsDatabaseHolder,
    private val trackingStore: TrackingStore,
) {
    // Reads stops from the in-memory store first, then from the database, and caches synced entities.
    private val loader = EntityCache<TransitStopEntity, TransitStop>(
        { metroId, metroRevision, metroLanguage, stopId ->
            trackingStore.getEntity(metroId, metroRevision, metroLanguage, stopId)
        },
        { metroId, metroRevision, metroLanguage, stopIds ->
            gtfsDatabaseHolder.database.transitStopDao()
                .getTransitStops(metroId, metroRevision, metroLanguage, stopIds)
        },
        { transitStopEntity ->
            asTransitStop(transitStopEntity)
        },
        { metroId, metroRevision, metroLanguage, syncedEntity ->
            val metaData = syncedEntity.stopMetadata

            // The metro fields come from the caller, not the synced entity. Platforms without a
            // name are left out of platforms, but their lines still count in nearbyLineIds.
            TransitStopEntity(
                metroId = metroId,
                metroRevision = metroRevision,
                metroLanguage = metroLanguage,
                id = metaData.stopId.toString(),
                name = metaData.stopName,
                stopCode = metaData.stopCode,
                image = metaData.image.toPersistentImage(),
                imageSet = metaData.imageRefSet.images.orEmpty().let { images ->
                    val array = SparseArray<PersistentImage>(images.size)
                    // A null image list gives an empty image set.
                    for (entry in images) {
                        // SparseArray.append is fastest when indexes arrive in increasing order
                        // but still accepts any order, and a repeated index keeps the last image.
                        array.append(entry.index, entry.imageRef.toPersistentImage())
                    }
                    PersistentImageSet(array)
                },
                latitude = metaData.stopLocation.latitude,
                longitude = metaData.stopLocation.longitude,
                nearbyLineIds = metaData.platformLines.asSequence()
                    .flatMap { it.lineIds }
                    .map(Int::toString)
                    .toList(),
                keyLineIds = metaData.keyLineIds.map(Int::toString),
                pathways = if (metaData.isSetMvPathways()) {
                    // Pathways are read only when the field is set; otherwise the stop gets an
                    // empty list.
                    metaData.mvPathways.map { mvPathway ->
                        TransitStopPathway(
                            id = mvPathway.pathwayId.toString(),
                            type = when (mvPathway.type) {
                                // This when has no else branch, so a new MVPathwayType value will
                                // not compile until it gets a code here.
                                MVPathwayType.ENTRANCE -> 1
                                MVPathwayType.EXIT -> 2
                                MVPathwayType.BOTH -> 3
                            },
                            name = mvPathway.name,
                            location = mvPathway.location.toLatLonE6()
                        )
                    }
                } else {
                    emptyList()
                },
                platforms = metaData.platformLines.mapNotNull { mvPlatform ->
                    mvPlatform.name?.let { name ->
                        TransitStopPlatform(
                            name = name,
                            nearbyLineIds = mvPlatform.lineIds.map(Int::toString)
                        )
                    }
                },
                mainTransitTypeId = (metaData.routeType ?: MVRouteType.Bus).value.toString(),
                amenities = TransitStopAmenities(if (metaData.wheelchairAccessible) 1 else 0),
            )
        },
        { transitStopEntities ->
            gtfsDatabaseHolder.database.transitStopDao().insertTransitStops(transitStopEntities)
        },
        { transitStop ->
            trackingStore.putEntity(transitStop)
        },
    )

    /**
     * Returns the available transit stops.
     *
     * @param metroId The id of the transit stops metro
     * @param metroRevision the global transit stops metro revision
     * @param metroLanguage The language of the metro info
     * @param stopIds set of [TransitStop] ids
     */
    suspend fun getTransitStops(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        stopIds: Set<String>,
    ) = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher because the loader may query and insert into the database.
        loader.get(metroId, metroRevision, metroLanguage, stopIds)
    }

    private suspend fun asTransitStop(transitStopEntity: TransitStopEntity): TransitStop =
        transitStopEntity.toTransitStop()
}
