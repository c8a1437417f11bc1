/*
 * Declares the reads and writes of stored line groups. Each read returns a map from a group to its
 * lines for one metro, revision and language, and inserts take the groups and the lines as two
 * separate lists.
 */
package com.cytadex.data.gtfs.transitline.local

import metro.TransitLineEntity
import metro.TransitLineGroupEntity

/** The GTFS database's access to line groups and their lines, stored per metro revision and language. */
interface TransitLineGroupDao {

    suspend fun queryLineGroupsByLineIds(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        lineIds: Set<String>,
    ): Map<TransitLineGroupEntity, List<TransitLineEntity>>

    suspend fun queryLineGroupsByIds(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        lineGroupIds: Set<String>,
    ): Map<TransitLineGroupEntity, List<TransitLineEntity>>

    suspend fun insertLineGroupsWithLines(lineGroups: ArrayList<TransitLineGroupEntity>, lines: ArrayList<TransitLineEntity>)

    suspend fun deleteLineGroupsExcept(metroId: String, keptIds: Collection<String>)
}
