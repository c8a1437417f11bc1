/*
 * Holds a GtfsDatabase in a public property and adds no behavior.
 */
package transit.patterns

import com.cytadex.data.gtfs.database.GtfsDatabase

class TransitPatternDatabase(val database: GtfsDatabase)
