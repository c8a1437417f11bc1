/*
 * Reads and writes line groups together with their lines through the GTFS database's line group
 * DAO. Each read turns the DAO's group-to-lines map into FullTransitLineGroupEntity values with
 * the lines sorted by lineGroupOrderIndex. Callers therefore get lines in group order whatever
 * order the query returns rows in.
 */
package com.cytadex.data.gtfs.transitline.local

import com.cytadex.data.gtfs.database.GtfsDatabase
import metro.FullTransitLineGroupEntity

/**
 * The stored line groups, each read and written together with its lines.
 */
class TransitLineGroupLocalDataSource(private val database: GtfsDatabase) {

    /**
     * sortedBy is stable, so lines with equal order indices keep the query's order.
     */
    suspend fun getLineGroups(metroId: String, metroRevision: String, metroLanguage: String, lineGroupIds: Set<String>): Collection<FullTransitLineGroupEntity> =
        database.transitLineGroupDao().queryLineGroupsByIds(metroId, metroRevision, metroLanguage, lineGroupIds)
            .map { (group, lines) -> FullTransitLineGroupEntity(group, lines.sortedBy { it.lineGroupOrderIndex }) }

    suspend fun getLines(metroId: String, metroRevision: String, metroLanguage: String, lineIds: Set<String>): Collection<FullTransitLineGroupEntity> =
        database.transitLineGroupDao().queryLineGroupsByLineIds(metroId, metroRevision, metroLanguage, lineIds)
            .map { (group, lines) -> FullTransitLineGroupEntity(group, lines.sortedBy { it.lineGroupOrderIndex }) }

    /**
     * All groups and all lines go to the DAO in one call, as two flat lists. The lines are
     * concatenated in the order of their groups.
     */
    suspend fun saveLineGroups(lineGroups: Collection<FullTransitLineGroupEntity>) {
        database.transitLineGroupDao().insertLineGroupsWithLines(
            lineGroups.mapTo(ArrayList()) { it.lineGroupEntity },
            lineGroups.flatMapTo(ArrayList()) { it.lineEntities },
        )
    }
}
