package app.gtfs.shapes

import androidx.lifecycle.v0_2
import androidx.room.RoomDatabase
import androidx.room.k_2
import androidx.room.util.b_2
import androidx.room.util.j_2
import app.analytics.compose.LifecycleObserverEffect
import app.search.db.DeleteLineGroupsAction
import com.cytadex.core.model.geo.Polylon
import converters.PolylineConverter
import metro.ShapeSegment
import serialization.ByteArraySerializer
import sqlite.SqliteStatement

class ShapeSegmentDaoImpl(private val database: RoomDatabase) : ShapeSegmentDao {

    /**
     * Lazy, so the converter is fetched from the database on first use rather than at
     * construction.
     */
    private val polylineConverter = lazy { database.getTypeConverter(PolylineConverter::class) }

    override suspend fun insertSegments(segments: Collection<ShapeSegment>) {
        b_2.d(database, v0_2(8, this, segments), false, true)
    }

    override suspend fun getSegments(metroId: String, metroRevision: String, metroLanguage: String, ids: Set<String>): List<ShapeSegment> {
        val queryBuilder =
            StringBuilder("SELECT * FROM shape_segments WHERE metro_id = ? AND metro_revision = ? AND metro_language = ? AND id IN (")
        // The query text depends on ids.size, so it is rebuilt on every call instead of being
        // cached.
        j_2.a(ids.size, queryBuilder)
        queryBuilder.append(")")
        val query = queryBuilder.toString()
        return b_2.d(database, LifecycleObserverEffect(query, metroId, metroRevision, metroLanguage, ids, this), true, false)
    }

    /**
     * The bind indexes 1 to 7 must follow the column order of the INSERT statement in b().
     */
    private inner class ShapeSegmentInsertionAdapter : k_2<ShapeSegment>() {
        override fun a(statement: SqliteStatement, entity: ShapeSegment) {
            statement.bindText(1, entity.metroId)
            statement.bindText(2, entity.metroRevision)
            statement.bindText(3, entity.metroLanguage)
            statement.bindText(4, entity.id)
            statement.bindText(5, entity.fromStopId)
            statement.bindText(6, entity.toStopId)
            // The polyline is stored as a blob through Polylon.SERIALIZER with the converter's
            // context, and reads must decode it the same way.
            val polyline = polylineConverter.value.serializationContext()
            val polylineValue: ByteArray = ByteArraySerializer.toBytes(entity.polyline, Polylon.SERIALIZER, polyline)
            statement.bindBlob(7, polylineValue)
        }

        override fun b(): String {
            // With INSERT OR REPLACE, a row that conflicts with an existing key overwrites it, so
            // inserting a segment again replaces it rather than failing.
            return "INSERT OR REPLACE INTO `shape_segments` (`metro_id`,`metro_revision`,`metro_language`,`id`,`from_stop_id`,`to_stop_id`,`polyline`) VALUES (?,?,?,?,?,?,?)"
        }
    }

    override suspend fun deleteOutdatedRevisions(metroId: String, keepRevisions: Collection<String>) {
        // Only rows of metroId are touched. A row is kept only if its revision is one of
        // keepRevisions.
        val queryBuilder = StringBuilder("DELETE FROM shape_segments WHERE metro_id = ? AND metro_revision NOT IN (")
        j_2.a(keepRevisions.size, queryBuilder)
        queryBuilder.append(")")
        val query = queryBuilder.toString()
        b_2.d(database, DeleteLineGroupsAction(query, metroId, keepRevisions, 1), false, true)
    }

    private val insertionAdapter = ShapeSegmentInsertionAdapter()
}
