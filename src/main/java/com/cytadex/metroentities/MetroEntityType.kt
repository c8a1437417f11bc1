package com.cytadex.metroentities

/**
 * The kinds of metro entity that are fetched, synced and stored per metro revision.
 */
enum class MetroEntityType {
    TRANSIT_LINE_GROUP,
    TRANSIT_LINE,
    TRANSIT_STOP,
    TRANSIT_PATTERN,
    BICYCLE_STOP,
    SHAPE,
    SHAPE_SEGMENT,
    TRANSIT_FREQUENCY,
}
