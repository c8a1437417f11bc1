package com.cytadex.metroentities

import resolvers.MetroEntitiesResolverUtils

/**
 * The kinds of metro entity that are fetched, synced and stored per metro revision; each has the
 * resolver that finds its stored entities.
 */
enum class MetroEntityType {
    TRANSIT_LINE_GROUP,
    TRANSIT_LINE,
    TRANSIT_STOP,
    TRANSIT_PATTERN,
    BICYCLE_STOP,
    SHAPE,
    SHAPE_SEGMENT,
    TRANSIT_FREQUENCY;

    val resolver: MetroEntitiesResolverUtils = MetroEntitiesResolverUtils(this)
}
