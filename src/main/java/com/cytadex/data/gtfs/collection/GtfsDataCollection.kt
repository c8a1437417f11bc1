/*
 * Holds loaded GTFS entities of eleven kinds, each kind as a map keyed by MetroEntityId, matching
 * the per-kind id sets of GtfsDataIds.
 */
package com.cytadex.data.gtfs.collection

import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.gtfs.TransitType
import metro.BicycleStop
import metro.FullTransitPattern
import metro.FullTransitStop
import metro.Shape2
import metro.ShapeSegment
import metro.TransitAgency2
import metro.TransitLine2
import metro.TransitLineGroup2
import metro.TransitPattern2
import metro.TransitStop

/**
 * Not a data class, so it has no structural equals or copy; each key pairs a metro id with an
 * entity id, so one map can hold entities from several metros.
 */
class GtfsDataCollection(
    val bicycleStops: Map<MetroEntityId, BicycleStop>,
    val transitTypes: Map<MetroEntityId, TransitType>,
    val transitAgencies: Map<MetroEntityId, TransitAgency2>,
    val transitLineGroups: Map<MetroEntityId, TransitLineGroup2>,
    val transitLines: Map<MetroEntityId, TransitLine2>,
    val transitPatterns: Map<MetroEntityId, TransitPattern2>,
    val fullTransitPatterns: Map<MetroEntityId, FullTransitPattern>,
    val transitStops: Map<MetroEntityId, TransitStop>,
    val fullTransitStops: Map<MetroEntityId, FullTransitStop>,
    val shapes: Map<MetroEntityId, Shape2>,
    val shapeSegments: Map<MetroEntityId, ShapeSegment>,
)
