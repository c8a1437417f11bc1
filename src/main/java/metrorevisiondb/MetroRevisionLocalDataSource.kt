/*
 * Reads and writes metro_revisions with prepared statements run through Room's performSuspending.
 * Reads are read-only and run outside a transaction; store is a writable upsert inside one. Both
 * readers map rows the same way and turn a NULL prev_metro_revision into null. Every statement is
 * closed in a finally block.
 */
package metrorevisiondb

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import com.cytadex.data.gtfs.database.GtfsDatabase
import metro.MetroRevisionInfoEntity

/**
 * The GTFS database's record of each metro's current revision and the one before it.
 */
class MetroRevisionLocalDataSource(private val database: GtfsDatabase) {

    /**
     * Null when no revision of the metro is stored.
     */
    internal suspend fun getMetroRevision(metroId: String): MetroRevisionInfoEntity? =
        performSuspending(database, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM metro_revisions WHERE metro_id = ?")
            try {
                statement.bindText(1, metroId)
                // Indexes are resolved by name before stepping, and a missing column throws.
                val metroIdIndex = getColumnIndexOrThrow(statement, "metro_id")
                val metroRevisionIndex = getColumnIndexOrThrow(statement, "metro_revision")
                val prevMetroRevisionIndex = getColumnIndexOrThrow(statement, "prev_metro_revision")
                // At most one row is read; step returns false when nothing is stored for the
                // metro, which yields null.
                if (statement.step()) {
                    MetroRevisionInfoEntity(
                        statement.getText(metroIdIndex),
                        statement.getText(metroRevisionIndex),
                        if (statement.isNull(prevMetroRevisionIndex)) null else statement.getText(prevMetroRevisionIndex),
                    )
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }

    /**
     * Every stored metro with its current revision and the one before it: the revisions whose
     * GTFS data is kept.
     */
    internal suspend fun getMetroRevisionsToKeep(): List<MetroRevisionInfoEntity> =
        performSuspending(database, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM metro_revisions")
            try {
                val metroIdIndex = getColumnIndexOrThrow(statement, "metro_id")
                val metroRevisionIndex = getColumnIndexOrThrow(statement, "metro_revision")
                val prevMetroRevisionIndex = getColumnIndexOrThrow(statement, "prev_metro_revision")
                // Steps until the rows run out, so an empty table gives an empty list.
                buildList {
                    while (statement.step()) {
                        add(MetroRevisionInfoEntity(
                            statement.getText(metroIdIndex),
                            statement.getText(metroRevisionIndex),
                            if (statement.isNull(prevMetroRevisionIndex)) null else statement.getText(prevMetroRevisionIndex),
                        ))
                    }
                }
            } finally {
                statement.close()
            }
        }

    /**
     * Runs writable inside a transaction. When a row with the same key already exists, it is
     * replaced as a whole, so a null prevMetroRevision clears any previous revision stored before.
     */
    internal suspend fun store(entity: MetroRevisionInfoEntity) {
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare(
                "INSERT OR REPLACE INTO `metro_revisions` (`metro_id`,`metro_revision`,`prev_metro_revision`) VALUES (?,?,?)"
            )
            try {
                statement.bindText(1, entity.metroId)
                statement.bindText(2, entity.metroRevision)
                val prevMetroRevision = entity.prevMetroRevision
                // Null is bound as SQL NULL, which both readers map back to null.
                if (prevMetroRevision == null) statement.bindNull(3) else statement.bindText(3, prevMetroRevision)
                // One step runs the insert; the statement returns no rows.
                statement.step()
            } finally {
                statement.close()
            }
        }
    }
}
