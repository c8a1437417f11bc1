/*
 * Implements ShapeDao on a RoomDatabase, storing each shape's polyline as a serialized blob in the
 * shapes table. Inserts reuse one prepared insert adapter inside a write transaction. Reads build
 * an IN list sized to the id set and leave binding and decoding to ShapeQueryCallable. Deletes
 * build a NOT IN list over the revisions to keep.
 */
package gtfs.shapes

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import com.cytadex.core.model.geo.Polyline
import com.cytadex.core.model.geo.Polylon
import converters.PolylineConverter
import metro.ShapeEntity
import serialization.ByteArraySerializer
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class ShapeDaoImpl(__db: RoomDatabase) : ShapeDao {

    val __db: RoomDatabase

    val __insertAdapterOfShapeEntity: EntityInsertAdapter<ShapeEntity>

    /**
     * Resolved once, on first access, from the converters registered with __db; ShapeQueryCallable
     * touches it before decoding each row.
     */
    val polylineConverter: Lazy<PolylineConverter> = lazy { __db.getTypeConverter(PolylineConverter::class) }

    init {
        this.__db = __db
        // Built once at construction and reused by every insertShapes call; INSERT OR REPLACE
        // makes an entity that conflicts with an existing row overwrite it.
        this.__insertAdapterOfShapeEntity = object : EntityInsertAdapter<ShapeEntity>() {

            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `shapes` (`metro_id`,`metro_revision`,`metro_language`,`id`,`polyline`) VALUES (?,?,?,?,?)"

            override fun bind(
                statement: SQLiteStatement,
                entity: ShapeEntity
            ) {
                statement.bindText(1, entity.metroId)
                statement.bindText(2, entity.metroRevision)
                statement.bindText(3, entity.metroLanguage)
                statement.bindText(4, entity.id)
                val _tmp: Polyline = entity.polyline
                // Serialized with Polylon.WRITER; ShapeQueryCallable decodes with Polylon.READER,
                // so the two must stay paired.
                val _tmp_1: ByteArray = ByteArraySerializer.toBytes(_tmp, Polylon.WRITER)
                statement.bindBlob(5, _tmp_1)
            }
        }
    }

    /**
     * Writable connection inside a transaction, so an exception midway rolls back the whole batch.
     */
    override suspend fun insertShapes(shapes: Collection<ShapeEntity>) =
        performSuspending(
            __db,
            false,
            true
        ) { _connection: SQLiteConnection ->
            __insertAdapterOfShapeEntity.insert(_connection, shapes)
        }

    override suspend fun getShapes(metroId: String, metroRevision: String, metroLanguage: String, shapeIds: Set<String>): List<ShapeEntity> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM shapes WHERE metro_id = ? AND metro_revision = ? AND metro_language = ? AND id IN (")
        val _inputSize: Int = shapeIds.size
        // One placeholder per id: three ids give id IN (?,?,?), matching the slots
        // ShapeQueryCallable binds from index 4.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()

        return performSuspending(
            __db,
            true,
            false,
            ShapeQueryCallable(
                _sql,
                metroId,
                metroRevision,
                metroLanguage,
                shapeIds,
                this@ShapeDaoImpl
            )
        )
    }

    override suspend fun deleteStaleShapes(metroId: String, revisions: Collection<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        // Removes the metro's rows whose revision is not listed; SQLite accepts an empty list,
        // where NOT IN () is true and every row of that metro goes.
        _stringBuilder.append("DELETE FROM shapes WHERE metro_id = ? AND metro_revision NOT IN (")
        val _inputSize: Int = revisions.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()

        performSuspending(
            __db,
            false,
            true
        ) { _connection: SQLiteConnection ->
                val _stmt = _connection.prepare(_sql)
                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, metroId)
                    _argIndex = 2
                    // With revisions [r1, r2], metroId takes slot 1 and r1, r2 take slots 2 and 3,
                    // matching the appended placeholders.
                    for (_item: String in revisions) {
                        _stmt.bindText(_argIndex, _item)
                        _argIndex++
                    }
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
        }
    }
}
