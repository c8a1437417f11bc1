/*
 * Works as a function over an open connection. It prepares the statement, binds the metro id,
 * revision, language and then every id, and finds the seven columns by name. It then steps through
 * the rows, building one entity per row. Once prepared, the statement is closed whether reading
 * finishes or fails, and a failure in binding, lookup or decoding propagates instead of returning
 * a partial list.
 */
package app.analytics.compose

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.gtfs.shapes.ShapeSegmentDaoImpl
import metro.ShapeSegmentEntity
import com.cytadex.core.model.geo.Polyline
import com.cytadex.core.model.geo.Polylon
import serialization.ByteArraySerializer

/**
 * Runs sql on a connection and maps each row to a ShapeSegmentEntity, decoding the polyline blob
 * as dao's insert adapter wrote it.
 */
class SegmentQuery(
    private val sql: String,
    private val metroId: String,
    private val revision: String,
    private val language: String,
    private val ids: Set<String>,
    private val dao: ShapeSegmentDaoImpl,
) : (SQLiteConnection) -> List<ShapeSegmentEntity> {

    override fun invoke(connection: SQLiteConnection): List<ShapeSegmentEntity> {
        val statement = connection.prepare(sql)
        return buildList {
            try {
                // Placeholders are 1-based: metroId, revision and language take 1 to 3, and the
                // ids follow from 4 in set iteration order. So sql needs 3 + ids.size parameters:
                // two ids bind to 4 and 5, and an empty set binds nothing past 3.
                var _argIndex = 1
                statement.bindText(_argIndex, metroId)
                _argIndex = 2
                statement.bindText(_argIndex, revision)
                _argIndex = 3
                statement.bindText(_argIndex, language)
                _argIndex = 4
                for (_item: String in ids) {
                    statement.bindText(_argIndex, _item)
                    _argIndex++
                }
                // Columns are found by name, so their order in sql does not matter, and a missing
                // one throws before any row is read.
                val _columnIndexOfMetroId: Int = getColumnIndexOrThrow(statement, "metro_id")
                val _columnIndexOfMetroRevision: Int = getColumnIndexOrThrow(statement, "metro_revision")
                val _columnIndexOfMetroLanguage: Int = getColumnIndexOrThrow(statement, "metro_language")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
                val _columnIndexOfFromStopId: Int = getColumnIndexOrThrow(statement, "from_stop_id")
                val _columnIndexOfToStopId: Int = getColumnIndexOrThrow(statement, "to_stop_id")
                val _columnIndexOfPolyline: Int = getColumnIndexOrThrow(statement, "polyline")
                while (statement.step()) {
                    val _tmpMetroId: String
                    _tmpMetroId = statement.getText(_columnIndexOfMetroId)
                    val _tmpMetroRevision: String
                    _tmpMetroRevision = statement.getText(_columnIndexOfMetroRevision)
                    val _tmpMetroLanguage: String
                    _tmpMetroLanguage = statement.getText(_columnIndexOfMetroLanguage)
                    val _tmpId: String
                    _tmpId = statement.getText(_columnIndexOfId)
                    val _tmpFromStopId: String
                    _tmpFromStopId = statement.getText(_columnIndexOfFromStopId)
                    val _tmpToStopId: String
                    _tmpToStopId = statement.getText(_columnIndexOfToStopId)
                    val _tmpPolyline: Polyline
                    val _tmp: ByteArray
                    _tmp = statement.getBlob(_columnIndexOfPolyline)
                    // The blob is decoded with Polylon.SERIALIZER, while the other six columns are
                    // read as text.
                    _tmpPolyline = ByteArraySerializer.fromBytes(_tmp, Polylon.SERIALIZER)
                    add(ShapeSegmentEntity(_tmpMetroId, _tmpMetroRevision, _tmpMetroLanguage, _tmpId, _tmpFromStopId, _tmpToStopId, _tmpPolyline))
                }
            } finally {
                // This runs whether reading succeeds or throws. prepare sits outside the try, so a
                // failed prepare leaves nothing to close.
                statement.close()
            }
        }
    }
}
