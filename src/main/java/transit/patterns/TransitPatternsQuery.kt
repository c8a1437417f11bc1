/*
 * Runs the pattern lookup that TransitPatternDaoImpl builds, as a function of an open SQLite
 * connection so that performSuspending can execute it. It binds the three metro fields and each id
 * to the SQL it is given, reads every result row into a TransitPatternEntity, and decodes the stop
 * lists with the owner's shared converter.
 */
package transit.patterns

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import metro.TransitPatternEntity

@Suppress("className")
class `TransitPatternsQuery`(
    val sql: String,
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,
    val ids: Set<String>,
    val owner: TransitPatternDaoImpl,
) : Function1<SQLiteConnection, List<TransitPatternEntity>> {
    /**
     * The sql must hold exactly three leading placeholders plus one per id, in that order, or the
     * bind indices will not line up with it.
     */
    override fun invoke(_connection: SQLiteConnection):
        List<TransitPatternEntity>
    {
        val _converters = owner._converters
        val _stmt = _connection.prepare(sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, metroId)
            _argIndex = 2
            _stmt.bindText(_argIndex, metroRevision)
            _argIndex = 3
            _stmt.bindText(_argIndex, metroLanguage)
            _argIndex = 4
            for (_item: String in ids) {
                _stmt.bindText(_argIndex, _item)
                _argIndex++
            }
            // Column positions are looked up by name once, before stepping. getColumnIndexOrThrow
            // throws if the result lacks a column, for example after a schema change.
            val _columnIndexOfMetroId: Int = getColumnIndexOrThrow(_stmt, "metro_id")
            val _columnIndexOfMetroRevision: Int = getColumnIndexOrThrow(_stmt, "metro_revision")
            val _columnIndexOfMetroLanguage: Int = getColumnIndexOrThrow(_stmt, "metro_language")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfStopIds: Int = getColumnIndexOrThrow(_stmt, "stop_ids")
            val _columnIndexOfStopNames: Int = getColumnIndexOrThrow(_stmt, "stop_names")
            val _result: MutableList<TransitPatternEntity> = mutableListOf()
            // step returns false once the rows run out, so a lookup with no matches yields an
            // empty list rather than null.
            while (_stmt.step()) {
                val _tmpMetroId: String
                _tmpMetroId = _stmt.getText(_columnIndexOfMetroId)
                val _tmpMetroRevision: String
                _tmpMetroRevision = _stmt.getText(_columnIndexOfMetroRevision)
                val _tmpMetroLanguage: String
                _tmpMetroLanguage = _stmt.getText(_columnIndexOfMetroLanguage)
                val _tmpId: String
                _tmpId = _stmt.getText(_columnIndexOfId)
                val _tmpStopIds: List<String>
                // Each blob is decoded through the lazy converter, which is created on the first
                // row if no insert has used it yet.
                val _tmp: ByteArray = _stmt.getBlob(_columnIndexOfStopIds)
                _tmpStopIds = _converters.value.fromBytes(_tmp)
                val _tmpStopNames: List<String>
                val _tmp_1: ByteArray = _stmt.getBlob(_columnIndexOfStopNames)
                _tmpStopNames = _converters.value.fromBytes(_tmp_1)
                _result.add(
                    TransitPatternEntity(
                        metroId = _tmpMetroId,
                        metroRevision = _tmpMetroRevision,
                        metroLanguage = _tmpMetroLanguage,
                        id = _tmpId,
                        stopIds = _tmpStopIds,
                        stopNames = _tmpStopNames,
                    )
                )
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
