/*
 * Implements ShapeSegmentDao on a Room database with hand-built SQL. Inserts and deletes run as
 * writes inside a transaction through performSuspending. The reads build an IN list sized to the
 * ids and delegate binding and row mapping to SegmentQuery. Polylines are stored as serialized
 * blobs.
 */
package app.gtfs.shapes

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.analytics.compose.SegmentQuery
import com.cytadex.core.model.geo.Polylon
import metro.ShapeSegmentEntity
import serialization.ByteArraySerializer

class ShapeSegmentDaoImpl(private val database: RoomDatabase) : ShapeSegmentDao {

    override suspend fun insertSegments(segments: Collection<ShapeSegmentEntity>) {
        // A write inside a transaction, so all segments in the collection are inserted together.
        performSuspending(database, false, true) { connection -> insertionAdapter.insert(connection, segments) }
    }

    override suspend fun getSegments(metroId: String, metroRevision: String, metroLanguage: String, ids: Set<String>): List<ShapeSegmentEntity> {
        val queryBuilder =
            StringBuilder("SELECT * FROM shape_segments WHERE metro_id = ? AND metro_revision = ? AND metro_language = ? AND id IN (")
        // One placeholder per id. Example: 3 ids give "id IN (?,?,?)" after the three metro
        // parameters.
        appendPlaceholders(queryBuilder, ids.size)
        queryBuilder.append(")")
        val query = queryBuilder.toString()
        return performSuspending(database, true, false, SegmentQuery(query, metroId, metroRevision, metroLanguage, ids, this))
    }

    private inner class ShapeSegmentInsertionAdapter : EntityInsertAdapter<ShapeSegmentEntity>() {
        override fun bind(statement: SQLiteStatement, entity: ShapeSegmentEntity) {
            // Binding indices 1–7 follow the column order in createQuery.
            statement.bindText(1, entity.metroId)
            statement.bindText(2, entity.metroRevision)
            statement.bindText(3, entity.metroLanguage)
            statement.bindText(4, entity.id)
            statement.bindText(5, entity.fromStopId)
            statement.bindText(6, entity.toStopId)
            // The polyline is stored as a blob through Polylon.SERIALIZER, and reads decode it the
            // same way.
            val polylineValue: ByteArray = ByteArraySerializer.toBytes(entity.shape, Polylon.SERIALIZER)
            statement.bindBlob(7, polylineValue)
        }

        override fun createQuery(): String {
            // OR REPLACE overwrites any existing row that conflicts on a key, instead of failing.
            return "INSERT OR REPLACE INTO `shape_segments` (`metro_id`,`metro_revision`,`metro_language`,`id`,`from_stop_id`,`to_stop_id`,`polyline`) VALUES (?,?,?,?,?,?,?)"
        }
    }

    override suspend fun deleteOutdatedRevisions(metroId: String, keepRevisions: Collection<String>) {
        // Example: keepRevisions "a","b" gives "NOT IN (?,?)". metroId binds at 1 and the
        // revisions at 2 and 3.
        val queryBuilder = StringBuilder("DELETE FROM shape_segments WHERE metro_id = ? AND metro_revision NOT IN (")
        appendPlaceholders(queryBuilder, keepRevisions.size)
        queryBuilder.append(")")
        val query = queryBuilder.toString()
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare(query)
            try {
                statement.bindText(1, metroId)
                keepRevisions.forEachIndexed { index, revision -> statement.bindText(2 + index, revision) }
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Built during construction and used only when insertSegments runs, so declaring it after the
     * methods causes no ordering issue.
     */
    private val insertionAdapter = ShapeSegmentInsertionAdapter()
}
