package com.cytadex.data.gtfs.migration

/**
 * What changed in a metro from one revision to the next, per entity kind. A null kind has no
 * migration data, so none of its entities can be carried over.
 */
data class GtfsMigrationInfo(
    val metroId: String,
    val fromMetroRevision: String,
    val toMetroRevision: String,
    val dirtyStopIds: DirtyIds?,
    val dirtyLineGroupIds: DirtyIds?,
    val dirtyPatternIds: DirtyIds?,
    val dirtyShapeSegmentIds: DirtyIds?,
)
