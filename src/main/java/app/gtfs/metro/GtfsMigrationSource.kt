package app.gtfs.metro

import com.cytadex.data.gtfs.database.GtfsDatabase

/**
 * Only keeps a reference to the database and declares no members.
 */
class GtfsMigrationSource(private val database: GtfsDatabase) {
}
