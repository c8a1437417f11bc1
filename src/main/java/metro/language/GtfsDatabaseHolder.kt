package metro.language

import com.cytadex.data.gtfs.database.GtfsDatabase

/**
 * Holds the GTFS database instance.
 */
class GtfsDatabaseHolder(val database: GtfsDatabase)
