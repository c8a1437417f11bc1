package gtfs.shapes

import androidx.room.RoomDatabase
import androidx.room.k_2
import androidx.room.util.b_2
import androidx.room.util.j_2
import com.cytadex.core.model.geo.Polyline
import com.cytadex.core.model.geo.Polylon
import converters.PolylineConverter
import metro.MetroEntity
import serialization.ByteArraySerializer
import sqlite.SqliteConnection
import sqlite.SqliteStatement

class ShapeDaoImpl(__db: RoomDatabase) : ShapeDao {

    val __db: RoomDatabase

    val __insertAdapterOfMetroEntity: k_2<MetroEntity>

    /**
     * The converter is fetched from the database on first use only, then reused.
     */
    val polylineConverter: Lazy<PolylineConverter> = lazy { __db.getTypeConverter(PolylineConverter::class) }

    init {
        this.__db = __db
        this.__insertAdapterOfMetroEntity = object : k_2<MetroEntity>() {

            // An existing row with a conflicting key is replaced instead of failing the insert.
            override fun b(): String =
                "INSERT OR REPLACE INTO `shapes` (`metro_id`,`metro_revision`,`metro_language`,`id`,`polyline`) VALUES (?,?,?,?,?)"

            override fun a(
                statement: SqliteStatement,
                entity: MetroEntity
            ) {
                // Bind positions 1 to 5 must match the column order in the INSERT text.
                statement.bindText(1, entity.metroId)
                statement.bindText(2, entity.metroRevision)
                statement.bindText(3, entity.metroLanguage)
                statement.bindText(4, entity.id)
                val _converter: PolylineConverter = polylineConverter.value
                val _tmp: Polyline = entity.polyline
                // The blob is written with the converter's serialization version.
                val _tmp_1: ByteArray = ByteArraySerializer.toBytes(_tmp, Polylon.WRITER, _converter.serializationVersion())
                statement.bindBlob(5, _tmp_1)
            }
        }
    }

    override suspend fun insertShapes(shapes: Collection<MetroEntity>) =
        b_2.d(
            __db,
            { _connection: SqliteConnection ->
                __insertAdapterOfMetroEntity.insert(_connection, shapes)
            },
            false,
            true
        )

    override suspend fun getShapes(metroId: String, metroRevision: String, metroLanguage: String, shapeIds: Set<String>): List<MetroEntity> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM shapes WHERE metro_id = ? AND metro_revision = ? AND metro_language = ? AND id IN (")
        val _inputSize: Int = shapeIds.size
        // The placeholder count comes from shapeIds.size. ShapeQueryCallable binds one id per
        // placeholder from position 4, so both sides must agree.
        j_2.a(_inputSize, _stringBuilder)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()

        return b_2.d(
            __db,
            ShapeQueryCallable(
                _sql,
                metroId,
                metroRevision,
                metroLanguage,
                shapeIds,
                this@ShapeDaoImpl
            ),
            true,
            false
        )
    }

    override suspend fun deleteStaleShapes(metroId: String, revisions: Collection<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM shapes WHERE metro_id = ? AND metro_revision NOT IN (")
        val _inputSize: Int = revisions.size
        // One placeholder per revision. metroId is bound at 1 and the revisions from 2. For
        // ["r2","r3"], they are bound at 2 and 3.
        j_2.a(_inputSize, _stringBuilder)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()

        b_2.d(
            __db,
            { _connection: SqliteConnection ->
                val _stmt = _connection.prepare(_sql)
                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, metroId)
                    _argIndex = 2
                    for (_item: String in revisions) {
                        _stmt.bindText(_argIndex, _item)
                        _argIndex++
                    }
                    _stmt.step()
                } finally {
                    // Closed even if binding or stepping throws.
                    _stmt.close()
                }
            },
            false,
            true
        )
    }
}
