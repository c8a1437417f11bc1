/*
 * Reads every cached agency row that matches one metro id, revision and language, and turns each
 * row into a TransitAgencyEntity. TransitAgencyDaoImpl.getAgencies builds it from the three keys
 * and itself, then hands it to performSuspending as the block to run on a connection. The DAO is
 * needed only for its lazily resolved image converter, which decodes icon blobs.
 */
package transit.cache

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.cytadex.core.model.image.PersistentImage
import converters.PolylineConverter
import metro.TransitAgencyEntity

class AgencyCacheOperation(
    private val metroId: String,
    private val metroRevision: String,
    private val metroLanguage: String,
    private val dao: TransitAgencyDaoImpl
) : (SQLiteConnection) -> List<TransitAgencyEntity> {

    override fun invoke(_connection: SQLiteConnection): List<TransitAgencyEntity> {
        val result = ArrayList<TransitAgencyEntity>()
        // The three placeholders are bound in this order: metro id, revision, language. The
        // finally block closes the statement even if binding, a column lookup or a row read
        // throws.
        val _stmt: SQLiteStatement = _connection.prepare(
            "SELECT * FROM transit_agencies WHERE metro_id = ? AND metro_revision = ? AND metro_language = ?"
        )

        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, metroId)
            _argIndex = 2
            _stmt.bindText(_argIndex, metroRevision)
            _argIndex = 3
            _stmt.bindText(_argIndex, metroLanguage)

            // Column positions are looked up by name once, before stepping, so the column order of
            // SELECT * does not matter. A missing column throws here before any row is read.
            val _columnIndexOfMetroId: Int = getColumnIndexOrThrow(_stmt, "metro_id")
            val _columnIndexOfMetroRevision: Int = getColumnIndexOrThrow(_stmt, "metro_revision")
            val _columnIndexOfMetroLanguage: Int = getColumnIndexOrThrow(_stmt, "metro_language")
            val _columnIndexOfAgencyId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfTransitTypeId: Int = getColumnIndexOrThrow(_stmt, "transit_type_id")
            val _columnIndexOfAgencyName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")

            while (_stmt.step()) {
                val _tmpMetroId: String = _stmt.getText(_columnIndexOfMetroId)
                val _tmpMetroRevision: String = _stmt.getText(_columnIndexOfMetroRevision)
                val _tmpMetroLanguage: String = _stmt.getText(_columnIndexOfMetroLanguage)
                val _tmpAgencyId: String = _stmt.getText(_columnIndexOfAgencyId)
                val _tmpTransitTypeId: String = _stmt.getText(_columnIndexOfTransitTypeId)
                val _tmpAgencyName: String = _stmt.getText(_columnIndexOfAgencyName)

                // A NULL icon stays null without touching the converter, so the converter is first
                // resolved only when a row with an icon blob is read.
                val _tmpIcon: PersistentImage?
                if (_stmt.isNull(_columnIndexOfIcon)) {
                    _tmpIcon = null
                } else {
                    val _tmp: ByteArray = _stmt.getBlob(_columnIndexOfIcon)
                    val converter: PolylineConverter = dao.lazyImageConverter.value
                    _tmpIcon = converter.bytesToImage(_tmp)
                }

                val entity: TransitAgencyEntity = TransitAgencyEntity(
                    _tmpMetroId,
                    _tmpMetroRevision,
                    _tmpMetroLanguage,
                    _tmpAgencyId,
                    _tmpTransitTypeId,
                    _tmpAgencyName,
                    _tmpIcon
                )
                result.add(entity)
            }
        } finally {
            _stmt.close()
        }
        // When no rows match, the result is an empty list, not null.
        return result
    }
}
