package com.cytadex.data.gtfs.transitline

import android.util.SparseArray
import android.util.SparseIntArray
import androidx.collection.LruCache
import com.cytadex.core.common.util.TextUtils2
import com.cytadex.core.common.util.lighten
import com.cytadex.core.model.image.PersistentImageRef
import com.cytadex.core.model.image.PersistentImageRefSet
import com.cytadex.core.model.image.PersistentLocalImage
import com.cytadex.core.model.image.RemoteImage
import com.cytadex.core.model.image.RemoteImageRef
import com.cytadex.core.model.image.RemoteLocalImageRef
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.data.gtfs.transitagency.TransitAgencyRepository
import com.cytadex.data.gtfs.transitline.local.TransitLineLocalDataSource
import com.cytadex.data.gtfs.utils.GtfsConverterFactory
import com.cytadex.data.gtfs.utils.getEntity
import com.cytadex.data.gtfs.utils.putEntity
import com.cytadex.data.gtfs.utils.putEntityWithId
import com.tranzmate.cytadex.protocol.gtfs.MVLineGroupSummary
import com.tranzmate.cytadex.protocol.gtfs.MVLineGroupSummaryType
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import metro.FullTransitLineGroupEntity
import metro.TransitLine
import metro.TransitLineEntity
import metro.TransitLineGroup
import metro.TransitLineGroupEntity
import metro.TransitLineGroupImageRefParams
import protocol.LatLonConverter

internal class DefaultTransitLineGroupRepository(
    private val scope: CoroutineScope,
    private val transitAgencyRepository: TransitAgencyRepository,
    private val localDataSource: TransitLineLocalDataSource,
    factory: GtfsConverterFactory
) : TransitLineGroupRepository {

    private val lineGroupCache = LruCache<String, TransitLineGroup>(1000)
    /**
     * Keyed by line id, but each value is the whole group that owns the line, so one group can
     * fill several slots. Both caches count entries, not bytes.
     */
    private val lineCache = LruCache<String, TransitLineGroup>(3000)

    private val lineGroupStore = factory.createConverter(
        type = MetroEntityType.TRANSIT_LINE_GROUP,
        getCache = { metroId, metroRevision, metroLanguage, id -> getEntity(lineGroupCache, metroId, metroRevision, metroLanguage, id) },
        getDb = { metroId, metroRevision, metroLanguage, items -> localDataSource.getLineGroups(metroId, metroRevision, metroLanguage, items) },
        mapDb = { fullLineGroupEntity -> asTransitLineGroup(fullLineGroupEntity) },
        mapServer = { metroId, metroRevision, metroLanguage, entity -> fromLineGroupSummary(entity.lineGroupSummary, metroId, metroRevision, metroLanguage) },
        saveToDb = { fullLineGroupEntities -> localDataSource.saveLineGroups(fullLineGroupEntities) },
        cache = { transitLineGroup -> cacheLineGroup(transitLineGroup) },
        getIds = { fullLineGroupEntity -> listOf(fullLineGroupEntity.lineGroupEntity.id) },
        withRevision = { fullLineGroupEntity, metroRevision -> withMetroRevision(fullLineGroupEntity, metroRevision) },
    )

    private val lineStore = factory.createConverter(
        type = MetroEntityType.TRANSIT_LINE,
        getCache = { metroId, metroRevision, metroLanguage, id -> getEntity(lineCache, metroId, metroRevision, metroLanguage, id) },
        getDb = { metroId, metroRevision, metroLanguage, items -> localDataSource.getLines(metroId, metroRevision, metroLanguage, items) },
        mapDb = { fullLineGroupEntity -> asTransitLineGroup(fullLineGroupEntity) },
        mapServer = { metroId, metroRevision, metroLanguage, entity -> fromLineGroupSummary(entity.lineGroupSummary, metroId, metroRevision, metroLanguage) },
        saveToDb = { fullLineGroupEntities -> localDataSource.saveLineGroups(fullLineGroupEntities) },
        cache = { transitLineGroup -> cacheLineGroup(transitLineGroup) },
        getIds = { fullLineGroupEntity -> fullLineGroupEntity.lineEntities.map { it.id } },
        withRevision = { fullLineGroupEntity, metroRevision -> withMetroRevision(fullLineGroupEntity, metroRevision) },
    )

    /**
     * Stores the group once under its own id and once per line id, so a later lookup by any of its
     * lines finds it without a database read.
     */
    private fun cacheLineGroup(transitLineGroup: TransitLineGroup) {
        lineGroupCache.putEntity(transitLineGroup)
        transitLineGroup.lines.forEach { line ->
            lineCache.putEntityWithId(line.lineId, transitLineGroup)
        }
    }

    private suspend fun asTransitLineGroup(lineGroupEntity: FullTransitLineGroupEntity): TransitLineGroup {
        val lineGroup = lineGroupEntity.lineGroupEntity
        val agency = transitAgencyRepository.getTransitAgency(
            metroId = lineGroup.metroId,
            metroRevision = lineGroup.metroRevision,
            metroLanguage = lineGroup.metroLanguage,
            agencyId = lineGroup.agencyId
        )
        val lines =
            lineGroupEntity.lineEntities.map { lineEntity ->
                TransitLine(
                    metroId = lineEntity.metroId,
                    metroRevision = lineEntity.metroRevision,
                    metroLanguage = lineEntity.metroLanguage,
                    lineId = lineEntity.id,
                    origin = lineEntity.origin,
                    destination = lineEntity.destination,
                    longName = lineEntity.longName,
                    directionName = lineEntity.directionName,
                )
            }
        val color = lineGroup.color
        val subGroupNames = lineGroup.innerImageIds

        // Copies the inner image ids into string values under the same keys, e.g. key 3 with image
        // 17 becomes 3 -> "17".
        val subGroupsMapping: SparseArray<String> =
            SparseArray<String>(subGroupNames.size()).apply {
                (0 until subGroupNames.size()).forEach { index ->
                    put(subGroupNames.keyAt(index), subGroupNames.valueAt(index).toString())
                }
            }
        val markerData: TransitLineGroupImageRefParams = TransitLineGroupImageRefParams(
            color = color?.let { TextUtils2.format("%08x", it) } ?: TextUtils2.format("%08x", 0), //here we set the default
            subGroupsMapping = subGroupsMapping,
            logoRef = agency.icon.let { @Suppress("REDUNDANT_ELSE_IN_WHEN") when(it) {
                is PersistentLocalImage -> it.id.toIntOrNull()
                is RemoteImage -> LatLonConverter.parseImageId(it.id)
                null -> null
                else -> null
            } }?.toString() ?: "0"
        )
        return TransitLineGroup(
            metroId = lineGroup.metroId,
            metroRevision = lineGroup.metroRevision,
            metroLanguage = lineGroup.metroLanguage,
            groupId = lineGroup.id,
            transitAgency = agency,
            type = lineGroup.type,
            groupNumber = lineGroup.lineNumber,
            primaryCaption = lineGroup.primaryCaption,
            groupName = lineGroup.primaryCaption,
            lines = lines,
            color = color,
            nightColor = lineGroup.nightColor,
            imageRefSet = lineGroup.imageRefSet,
            imageRefSetParams = markerData,
        )
    }

    private fun fromLineGroupSummary(
        lineGroup: MVLineGroupSummary,
        metroId: String,
        metroRevision: String,
        metroLanguage: String
    ): FullTransitLineGroupEntity {

        val subGroupNames = SparseArray<String>()
        // Sub-group names are read only when the field is set, so an absent list leaves every line
        // without a direction name.
        if (lineGroup.isSetSubGroups() == true) {
            lineGroup.subGroups?.forEach { subGroup ->
                subGroupNames.put(subGroup.subGroupId, subGroup.name)
            }
        }
        // Numeric protocol ids are kept as strings, matching the string ids that callers use for
        // lookups.
        val groupId = lineGroup.groupId.toString()
        val agencyId = lineGroup.agencyId.toString()

        // This when is exhaustive over the summary type, so a new protocol value will not compile
        // until it is mapped here.
        val type = when (lineGroup.type) {
            MVLineGroupSummaryType.DIRECTIONAL -> 2
            MVLineGroupSummaryType.REGULAR -> 1
        }

        val groupNumber = lineGroup.lineNumber
        val primaryCaption = lineGroup.caption1
        val secondaryCaption = lineGroup.caption2

        // An unset color stays null rather than falling back to a default. The marker default is
        // applied only when mapping back to a group.
        val color: Int? = when (lineGroup.isSetColor()) {
            true -> LatLonConverter.toColor(lineGroup.color)
            else -> null
        }

        // The night color is always derived from the day color, so it is null whenever no color is
        // set.
        val nightColor: Int? = color?.lighten()

        // Non-positive refs are local images, zero means no image
        val imageRefSet: PersistentImageRefSet = lineGroup.imageRefSet.let { refSet ->
            val images = refSet.images ?: emptyList()
            val refs = SparseArray<PersistentImageRef>(images.size)
            images.forEach { entry ->
                val imageRef = entry.imageRef
                val ref: PersistentImageRef? = when {
                    imageRef == 0 -> null
                    imageRef < 0 -> RemoteLocalImageRef(imageRef, null)
                    else -> RemoteImageRef(imageRef.toString(), null)
                }
                // Zero refs are still stored, as null, so the index stays present in the set.
                refs.append(entry.index, ref)
            }
            PersistentImageRefSet(refs)
        }
        val innerImageIds = lineGroup.innerImageIds.images
        // Maps each image index to its image id. This is what the group entity stores as inner
        // image ids, and it is later turned into the marker's sub-group mapping.
        val subGroupIds = SparseIntArray(innerImageIds.size).apply {
            innerImageIds.forEach { append(it.index, it.image) }
        }

        val lineGroupEntity = TransitLineGroupEntity(
            metroId = metroId,
            metroRevision = metroRevision,
            metroLanguage = metroLanguage,
            id = groupId,
            agencyId = agencyId,
            type = type,
            lineNumber = groupNumber,
            primaryCaption = primaryCaption,
            secondaryCaption = secondaryCaption,
            color = color,
            nightColor = nightColor,
            imageRefSet = imageRefSet,
            innerImageIds = subGroupIds
        )

        // The order index records each line's position in the server's summary list, so that order
        // can be kept after storage.
        val lines = lineGroup.lineSummaries.mapIndexed { index, line ->
            TransitLineEntity(
                metroId = metroId,
                metroRevision = metroRevision,
                metroLanguage = metroLanguage,
                id = line.lineId.toString(),
                lineGroupId = groupId,
                lineGroupOrderIndex = index,
                origin = line.origin,
                destination = line.destination,
                longName = line.routeLongName,
                directionName = subGroupNames[line.subGroupId]
            )
        }
        return FullTransitLineGroupEntity(lineGroupEntity, lines)
    }

    /**
     * Rebuilds the group and each of its lines with only the revision replaced. Every other field,
     * including line order and image refs, is carried over as is.
     */
    private fun withMetroRevision(fullLineGroupEntity: FullTransitLineGroupEntity, metroRevision: String): FullTransitLineGroupEntity {

        val transitLineGroupEntity = fullLineGroupEntity.lineGroupEntity
        val transitLineEntities = fullLineGroupEntity.lineEntities

        return FullTransitLineGroupEntity(
            lineGroupEntity = TransitLineGroupEntity(
                metroId = transitLineGroupEntity.metroId,
                metroRevision = metroRevision,
                metroLanguage = transitLineGroupEntity.metroLanguage,
                id = transitLineGroupEntity.id,
                agencyId = transitLineGroupEntity.agencyId,
                type = transitLineGroupEntity.type,
                lineNumber = transitLineGroupEntity.lineNumber,
                primaryCaption = transitLineGroupEntity.primaryCaption,
                secondaryCaption = transitLineGroupEntity.secondaryCaption,
                color = transitLineGroupEntity.color,
                nightColor = transitLineGroupEntity.nightColor,
                imageRefSet = transitLineGroupEntity.imageRefSet,
                innerImageIds = transitLineGroupEntity.innerImageIds
            ),
            lineEntities = transitLineEntities.map { transitLineEntity ->
                TransitLineEntity(
                    metroId = transitLineEntity.metroId,
                    metroRevision = metroRevision,
                    metroLanguage = transitLineEntity.metroLanguage,
                    id = transitLineEntity.id,
                    lineGroupId = transitLineEntity.lineGroupId,
                    lineGroupOrderIndex = transitLineEntity.lineGroupOrderIndex,
                    origin = transitLineEntity.origin,
                    destination = transitLineEntity.destination,
                    longName = transitLineEntity.longName,
                    directionName = transitLineEntity.directionName
                )
            }
        )
    }

    override suspend fun getTransitLineGroupsByLineIds(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        lineIds: Set<String>
    ): Collection<TransitLineGroup> = scope.runInScope {
        // The ids here are line ids, and each one resolves to the group that contains that line.
        lineStore.get(metroId, metroRevision, metroLanguage, lineIds)
    }

    override suspend fun getTransitLineGroups(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        lineGroupIds: Set<String>
    ): Collection<TransitLineGroup> = scope.runInScope {
        lineGroupStore.get(metroId, metroRevision, metroLanguage, lineGroupIds)
    }
}
