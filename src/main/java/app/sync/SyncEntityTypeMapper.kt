/*
 * Maps each MetroEntityType case to its MVSyncEntityType counterpart. The when has no else branch,
 * so a case added to MetroEntityType stops compilation here until it gets a mapping.
 */
package app.sync

import com.cytadex.metroentities.MetroEntityType
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityType

/**
 * Will map metro entity type to Sync entity type.
 */
fun MetroEntityType.toSyncEntityType(): MVSyncEntityType = when (this) {
    MetroEntityType.TRANSIT_LINE_GROUP -> MVSyncEntityType.LineGroup
    // Transit lines sync as line summaries, and stops as geographic objects.
    MetroEntityType.TRANSIT_LINE -> MVSyncEntityType.LineSummaries
    MetroEntityType.TRANSIT_STOP -> MVSyncEntityType.StopGeographicObjects
    MetroEntityType.TRANSIT_PATTERN -> MVSyncEntityType.TripPattern
    MetroEntityType.BICYCLE_STOP -> MVSyncEntityType.BicycleStop
    MetroEntityType.SHAPE -> MVSyncEntityType.TripShape
    // Whole shapes and shape segments go to separate sync types, TripShape and LineShapeSegment.
    MetroEntityType.SHAPE_SEGMENT -> MVSyncEntityType.LineShapeSegment
    MetroEntityType.TRANSIT_FREQUENCY -> MVSyncEntityType.TripFrequency
}
