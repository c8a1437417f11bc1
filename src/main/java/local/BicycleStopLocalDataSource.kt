/*
 * Reads and writes bicycle stop rows with prepared statements run through Room's
 * performSuspending. getBicycleStops builds an IN list sized to the requested ids, binds the metro
 * key and then each id, and maps every row to a BicycleStopEntity. insertBicycleStops reuses one
 * prepared statement for the whole collection. Each statement is closed in a finally block,
 * whether the work succeeds or throws.
 */
package local

import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import com.cytadex.data.gtfs.database.GtfsDatabase
import metro.BicycleStopEntity

/**
 * The bicycle stops stored in the GTFS database's bicycle_stops table.
 */
class BicycleStopLocalDataSource(private val database: GtfsDatabase) {

    /** The stored stops of the metro at the revision and language whose ids are in [ids]. */
    suspend fun getBicycleStops(metroId: String, metroRevision: String, metroLanguage: String, ids: Set<String>): List<BicycleStopEntity> {
        val query = StringBuilder("SELECT * FROM bicycle_stops WHERE metro_id = ? AND metro_revision = ? AND metro_language = ? AND id IN (")
        // One placeholder goes in for each id. An empty set gives "id IN ()", which SQLite accepts
        // and which matches no row.
        appendPlaceholders(query, ids.size)
        query.append(")")
        // The flags make this call read-only and keep it outside a transaction.
        return performSuspending(database, true, false) { connection ->
            val statement = connection.prepare(query.toString())
            try {
                statement.bindText(1, metroId)
                statement.bindText(2, metroRevision)
                statement.bindText(3, metroLanguage)
                // Positions 1 to 3 hold the metro key, so the ids start at 4. With three ids they
                // fill 4, 5 and 6. The set's iteration order decides which placeholder each id
                // takes, and that does not change an IN match.
                ids.forEachIndexed { index, id -> statement.bindText(4 + index, id) }
                // Indexes are found by column name, so the column order of SELECT * does not
                // matter, and a missing column throws.
                val column = { name: String -> getColumnIndexOrThrow(statement, name) }
                // The address index is looked up once because it is read twice: once for the null
                // check and once for the text.
                val addressColumn = column("address")
                val stops = ArrayList<BicycleStopEntity>()
                while (statement.step()) {
                    // Latitude and longitude are read as integers, and provider_id is passed
                    // between them to match the entity constructor's parameter order.
                    stops.add(BicycleStopEntity(statement.getText(column("metro_id")), statement.getText(column("metro_revision")),
                        statement.getText(column("metro_language")), statement.getText(column("id")),
                        statement.getInt(column("latitude")), statement.getText(column("provider_id")),
                        statement.getInt(column("longitude")), statement.getText(column("name")),
                        if (statement.isNull(addressColumn)) null else statement.getText(addressColumn)))
                }
                // This is the value of the try block and the lambda's result; the finally block
                // still closes the statement.
                stops
            } finally {
                statement.close()
            }
        }
    }

    /** Stores the stops, replacing a stored stop of the same metro, revision, language and id. */
    suspend fun insertBicycleStops(stops: Collection<BicycleStopEntity>) {
        // Writable and in a transaction, so the whole collection is stored within one transaction.
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare("INSERT OR REPLACE INTO `bicycle_stops` (`metro_id`,`metro_revision`,`metro_language`,`id`,`latitude`,`provider_id`,`longitude`,`name`,`address`) VALUES (?,?,?,?,?,?,?,?,?)")
            try {
                for (stop in stops) {
                    // Each stop first puts the shared statement back to its starting state, so no
                    // binding from the previous stop carries over.
                    statement.reset()
                    statement.clearBindings()
                    statement.bindText(1, stop.metroId)
                    statement.bindText(2, stop.metroRevision)
                    statement.bindText(3, stop.metroLanguage)
                    statement.bindText(4, stop.stopId)
                    statement.bindInt(5, stop.latitude)
                    statement.bindText(6, stop.providerId)
                    statement.bindInt(7, stop.longitude)
                    statement.bindText(8, stop.name)
                    val address = stop.address
                    // A null address is stored as SQL NULL, which getBicycleStops reads back as
                    // null.
                    if (address == null) statement.bindNull(9) else statement.bindText(9, address)
                    statement.step()
                }
            } finally {
                statement.close()
            }
        }
    }
}
