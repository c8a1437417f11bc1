/*
 * Names which entities to load, grouped first by kind and then by metro id.
 */
package com.cytadex.data.gtfs.collection

/**
 * metroIds lists the metros that appear; each other map goes from a metro id to the entity ids of
 * one kind in that metro.
 */
class GtfsDataIds(
    val metroIds: Set<String>,
    val bicycleStopIds: Map<String, Set<String>>,
    val transitTypeIds: Map<String, Set<String>>,
    val transitAgencyIds: Map<String, Set<String>>,
    val transitLineGroupIds: Map<String, Set<String>>,
    val transitLineIds: Map<String, Set<String>>,
    val transitPatternIds: Map<String, Set<String>>,
    val fullTransitPatternIds: Map<String, Set<String>>,
    val transitStopIds: Map<String, Set<String>>,
    val fullTransitStopIds: Map<String, Set<String>>,
    val shapeIds: Map<String, Set<String>>,
    val shapeSegmentIds: Map<String, Set<String>>,
)
