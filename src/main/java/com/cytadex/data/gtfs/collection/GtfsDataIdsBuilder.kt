/*
 * Collects MetroEntityIds into per-kind sets keyed by metro, then wraps them as GtfsDataIds. build
 * reuses the same collections without copying them, so ids added after build also appear in the
 * built result.
 */
package com.cytadex.data.gtfs.collection

import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import com.cytadex.core.model.metro.MetroEntityId

class GtfsDataIdsBuilder {
    /**
     * Every metro with at least one added id, of any kind.
     */
    val metroIds = ArraySet<String>()
    val bicycleStopIds = ArrayMap<String, MutableSet<String>>()
    val transitTypeIds = ArrayMap<String, MutableSet<String>>()
    val transitAgencyIds = ArrayMap<String, MutableSet<String>>()
    val transitLineGroupIds = ArrayMap<String, MutableSet<String>>()
    val transitLineIds = ArrayMap<String, MutableSet<String>>()
    val transitPatternIds = ArrayMap<String, MutableSet<String>>()
    val fullTransitPatternIds = ArrayMap<String, MutableSet<String>>()
    val transitStopIds = ArrayMap<String, MutableSet<String>>()
    val fullTransitStopIds = ArrayMap<String, MutableSet<String>>()
    val shapeIds = ArrayMap<String, MutableSet<String>>()
    val shapeSegmentIds = ArrayMap<String, MutableSet<String>>()

    /**
     * Records the metro once and files the entity id under it, creating that metro's set on first
     * use; adding a duplicate leaves both unchanged. Example: adding m1/a and then m1/b to
     * shapeIds gives metroIds {m1} and shapeIds {m1: {a, b}}.
     */
    fun addId(idsMap: MutableMap<String, MutableSet<String>>, id: MetroEntityId) {
        metroIds.add(id.metroId)
        idsMap.getOrPut(id.metroId, ::ArraySet).add(id.id)
    }

    /**
     * Transit stops are the only kind with a shortcut; other kinds go through addId with their own
     * field.
     */
    fun addTransitStopId(id: MetroEntityId) = addId(transitStopIds, id)

    /**
     * The mutable ArraySet and ArrayMaps are handed over typed as their read-only interfaces.
     */
    fun build() = GtfsDataIds(
        metroIds = metroIds,
        bicycleStopIds = bicycleStopIds,
        transitTypeIds = transitTypeIds,
        transitAgencyIds = transitAgencyIds,
        transitLineGroupIds = transitLineGroupIds,
        transitLineIds = transitLineIds,
        transitPatternIds = transitPatternIds,
        fullTransitPatternIds = fullTransitPatternIds,
        transitStopIds = transitStopIds,
        fullTransitStopIds = fullTransitStopIds,
        shapeIds = shapeIds,
        shapeSegmentIds = shapeSegmentIds,
    )
}
