package metro

import com.cytadex.data.gtfs.database.GtfsDatabase

/**
 * Provides access to the GTFS database.
 */
interface GtfsDatabaseProvider {
    /**
     * Implementations decide whether each call returns the same database instance.
     */
    fun getGtfsDatabase(): GtfsDatabase
}
