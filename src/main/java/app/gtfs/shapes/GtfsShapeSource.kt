/*
 * Holds a GtfsDatabase, exposed as a public constructor property.
 */
package app.gtfs.shapes

import com.cytadex.data.gtfs.database.GtfsDatabase

class GtfsShapeSource(val database: GtfsDatabase)
