/*
 * Wraps a single GtfsDatabase, exposed through the read-only database property.
 */
package gtfs.shapes

import com.cytadex.data.gtfs.database.GtfsDatabase

class GtfsDatabaseHolder(val database: GtfsDatabase)
