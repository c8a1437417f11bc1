/*
 * Wraps a GtfsDatabase in a class that exposes it as database.
 */
package gtfs

import com.cytadex.data.gtfs.database.GtfsDatabase

class GtfsDatabaseHolder(val database: GtfsDatabase)
