package com.cytadex.data.gtfs.utils

import configuration.BooleanSetting
import configuration.IntSetting

object GtfsConfigKeys {
    val metroRevisionMigrationSupported = BooleanSetting("IS_METRO_REVISION_MIGRATION_SUPPORTED_V2", false)
    /**
     * The value -1 is returned when no setting is configured.
     */
    val cdnEntitiesPageSize = IntSetting("GTFS_CONFIG_CDN_ENTITIES_PAGE_SIZE", -1)
    /**
     * The most entity ids fetched by separate page or item requests; -1 when no setting is configured.
     */
    val cdnEntitiesMaxParallelism = IntSetting("GTFS_CONFIG_CDN_ENTITIES_MAX_PARALLELISM", -1)
}
