/*
 * Implements the transit pattern store on Room's SQLite connection API, with writes in a write
 * transaction and reads in a read-only one through performSuspending. The insert goes through a
 * cached insert adapter, the lookup is handed to a TransitPatternsQuery block, and the delete
 * binds its arguments inline. Stop id and stop name lists are stored as blobs through a
 * PolylineConverter, which is fetched from the database on first use and shared with the query.
 */
package transit.patterns

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import converters.PolylineConverter
import metro.TransitPatternEntity

@Suppress("className", "LocalVariableName", "unchecked", "removal")
class `TransitPatternDaoImpl`(
    __db: RoomDatabase,
) : TransitPatternDao {
    /**
     * Public so that TransitPatternsQuery can reach this same converter instance through its owner
     * reference.
     */
    val `_converters`: Lazy<PolylineConverter> = lazy {
        __db.getTypeConverter(PolylineConverter::class)
    }

    private val `database`: RoomDatabase = __db

    override suspend fun insertAll(transitPatterns: Collection<TransitPatternEntity>): Unit =
        performSuspending(db = database, isReadOnly = false, inTransaction = true) { _connection ->
            __insertAdapterOfLTTransitPatternEntity.insert(_connection, transitPatterns)
        }

    override suspend fun getPatterns(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        ids: Set<String>,
    ): List<TransitPatternEntity> {
        val _sql: String = buildString {
            append("SELECT * FROM transit_patterns WHERE metro_id = ? AND metro_revision = ? AND metro_language = ? AND id IN (")
            val _inputSize: Int = ids.size
            // appendPlaceholders writes one comma-separated ? per id, so three ids give "id IN
            // (?,?,?)". The query binds them from index 4, after the three metro fields.
            appendPlaceholders(this, _inputSize)
            append(")")
        }
        return performSuspending(
            db = database,
            isReadOnly = true,
            inTransaction = false,
            block = `TransitPatternsQuery`(_sql, metroId, metroRevision, metroLanguage, ids, this),
        )
    }

    override suspend fun deleteOtherRevisions(metroId: String, metroRevisions: Collection<String>) {
        val _sql: String = buildString {
            // Rows of this metro whose revision is not listed are deleted. With revisions ["a",
            // "b"] the clause is "NOT IN (?,?)", bound at indices 2 and 3 after metroId at 1.
            append("DELETE FROM transit_patterns WHERE metro_id = ? AND metro_revision NOT IN (")
            val _inputSize: Int = metroRevisions.size
            appendPlaceholders(this, _inputSize)
            append(")")
        }
        performSuspending(db = database, isReadOnly = false, inTransaction = true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            // The finally block closes the prepared statement even when binding or stepping
            // throws.
            try {
                var _argIndex = 1
                _stmt.bindText(_argIndex, metroId)
                _argIndex = 2
                for (_item: String in metroRevisions) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    private val __insertAdapterOfLTTransitPatternEntity: EntityInsertAdapter<TransitPatternEntity> = object : EntityInsertAdapter<TransitPatternEntity>() {
        // OR REPLACE overwrites an existing row that conflicts on a key, so inserting a pattern
        // again replaces its stored stop lists.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `transit_patterns` (`metro_id`,`metro_revision`,`metro_language`,`id`,`stop_ids`,`stop_names`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: TransitPatternEntity) {
            statement.bindText(index = 1, value = entity.metroId)
            statement.bindText(index = 2, value = entity.metroRevision)
            statement.bindText(index = 3, value = entity.metroLanguage)
            statement.bindText(index = 4, value = entity.id)
            val _tmpStopIds: ByteArray = _converters.value.toBytes(entity.stopIds)
            statement.bindBlob(5, _tmpStopIds)
            val _tmpStopNames: ByteArray = _converters.value.toBytes(entity.stopNames)
            statement.bindBlob(6, _tmpStopNames)
        }
    }
}
