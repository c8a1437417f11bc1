/*
 * Runs the shape SELECT built by ShapeDaoImpl.getShapes, as the block handed to performSuspending
 * on a read-only connection. The metro id, revision and language fill slots 1 to 3, and each shape
 * id follows from slot 4 in set iteration order, so the SQL needs exactly one placeholder per id.
 * Every result row becomes a ShapeEntity whose polyline blob is decoded with Polylon.READER.
 */
package gtfs.shapes

import androidx.room.util.getColumnIndexOrThrow
import com.cytadex.core.model.geo.Polyline
import com.cytadex.core.model.geo.Polylon
import metro.ShapeEntity
import serialization.ByteArraySerializer
import androidx.sqlite.SQLiteConnection

class ShapeQueryCallable(
    val sql: String,
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,
    val shapeIds: Set<String>,
    val shapeDao: ShapeDaoImpl
) : Function1<SQLiteConnection, List<ShapeEntity>> {

    override fun invoke(_connection: SQLiteConnection): List<ShapeEntity> {
        val _stmt = _connection.prepare(sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, metroId)
            _argIndex = 2
            _stmt.bindText(_argIndex, metroRevision)
            _argIndex = 3
            _stmt.bindText(_argIndex, metroLanguage)
            _argIndex = 4
            // With shapeIds {a, b} the ids bind to slots 4 and 5, filling id IN (?,?).
            for (_item: String in shapeIds) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            // Column positions are looked up by name once before stepping; a missing column throws
            // instead of reading the wrong field.
            val _columnIndexOfMetroId: Int = getColumnIndexOrThrow(_stmt, "metro_id")
            val _columnIndexOfMetroRevision: Int = getColumnIndexOrThrow(_stmt, "metro_revision")
            val _columnIndexOfMetroLanguage: Int = getColumnIndexOrThrow(_stmt, "metro_language")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfPolyline: Int = getColumnIndexOrThrow(_stmt, "polyline")
            val _result: MutableList<ShapeEntity> = mutableListOf<ShapeEntity>()
            // step returns false once no row is left, so a query with no matches returns an empty
            // list.
            while (_stmt.step()) {
                val _item_1: ShapeEntity
                val _tmpMetroId: String
                _tmpMetroId = _stmt.getText(_columnIndexOfMetroId)
                val _tmpMetroRevision: String
                _tmpMetroRevision = _stmt.getText(_columnIndexOfMetroRevision)
                val _tmpMetroLanguage: String
                _tmpMetroLanguage = _stmt.getText(_columnIndexOfMetroLanguage)
                val _tmpId: String
                _tmpId = _stmt.getText(_columnIndexOfId)
                val _tmpPolyline: Polyline
                val _tmp: ByteArray
                _tmp = _stmt.getBlob(_columnIndexOfPolyline)
                // Resolves the polyline type converter before decoding the row.
                shapeDao.polylineConverter.value
                _tmpPolyline = ByteArraySerializer.fromBytes(_tmp, Polylon.READER)
                _item_1 = ShapeEntity(_tmpMetroId, _tmpMetroRevision, _tmpMetroLanguage, _tmpId, _tmpPolyline)
                _result.add(_item_1)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
