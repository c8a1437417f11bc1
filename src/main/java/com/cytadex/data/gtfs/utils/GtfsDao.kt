package com.cytadex.data.gtfs.utils

/**
 * The GTFS database tables whose rows are kept per metro revision (each has `metro_id` and
 * `metro_revision` columns); [GtfsCleanerJob] prunes every one of them.
 */
sealed class GtfsDao(val tableName: String) {
    object MetroLanguages : GtfsDao("metro_language_data")
    object MetroInfo : GtfsDao("metro_info")
    object MetroTemplates : GtfsDao("metro_templates")
    object TransitTypes : GtfsDao("transit_types")
    object BicycleProviders : GtfsDao("bicycle_providers")
    object TransitPatterns : GtfsDao("transit_patterns")
    object TransitAgencies : GtfsDao("transit_agencies")
    object TransitLineGroups : GtfsDao("transit_line_groups")
    object TransitLines : GtfsDao("transit_lines")
    object TransitStops : GtfsDao("transit_stops")
    object Shapes : GtfsDao("shapes")
    object ShapeSegments : GtfsDao("shape_segments")
    object BicycleStops : GtfsDao("bicycle_stops")
}
