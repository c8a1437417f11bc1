/*
 * Implements the metro language DAO on a Room database using hand-bound SQLite statements. Each
 * operation runs inside performSuspending on a connection taken from the database: the two writes
 * request a non-read-only transaction, and the lookup a read-only call without a transaction. The
 * languages list is stored as a blob. The insert adapter encodes it with ByteArraySerializer and a
 * list serializer, and findLanguageData decodes it with the same pair, so both must keep the same
 * format.
 */
package metro.language

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import converters.PolylineConverter
import metro.MetroLanguage
import metro.MetroLanguageDataEntity
import serialization.ListSerializer
import serialization.ByteArraySerializer

public class RoomMetroLanguageDao(
  `__db`: RoomDatabase,
) : MetroLanguageDao {
  private val `__db`: RoomDatabase

  private val `__converters`: Lazy<PolylineConverter> = lazy {
    __db.getTypeConverter(PolylineConverter::class)
  }

  private val `__insertionAdapterOfMetroLanguageDataEntity`:
      EntityInsertAdapter<MetroLanguageDataEntity>

  init {
    this.__db = __db
    this.__insertionAdapterOfMetroLanguageDataEntity = object :
        EntityInsertAdapter<MetroLanguageDataEntity>() {
      // INSERT OR REPLACE makes this insert act as an upsert: a row that collides with an existing
      // row's primary or unique key replaces that row.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `metro_language_data` (`metro_id`,`metro_revision`,`languages`) VALUES (?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: MetroLanguageDataEntity) {
        statement.bindText(1, entity.metroId)
        statement.bindText(2, entity.metroRevision)
        // SQLite parameters are 1-based; the third one receives the serialized language list as a
        // blob.
        val _tmp: ByteArray = ByteArraySerializer.toBytes(entity.languages,
            ListSerializer(MetroLanguage.SERIALIZER))
        statement.bindBlob(3, _tmp)
      }
    }
  }

  public override suspend fun deleteOtherRevisions(metroId: String, ids: Collection<String>) {
    val _stmtSql: String = StringBuilder().run {
      append("DELETE FROM metro_language_data WHERE metro_id = ? AND metro_revision NOT IN (")
      val _inputSize: Int = ids.size
      // One placeholder is appended per id to keep, so two ids give "NOT IN (?,?)". Binding then
      // fills index 1 with metroId and indexes 2 onward with the ids in iteration order.
      appendPlaceholders(this, _inputSize)
      append(")")
      toString()
    }
    // The statement is closed in finally, so it is released even when binding or stepping throws.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_stmtSql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, metroId)
        _argIndex = 2
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step executes the delete, which returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The insert runs in a write transaction through the adapter, and its REPLACE conflict rule
   * turns it into an upsert.
   */
  public override suspend fun upsert(entity: MetroLanguageDataEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertionAdapterOfMetroLanguageDataEntity.insert(_connection, entity)
  }

  public override suspend fun findLanguageData(metroId: String, metroRevision: String): MetroLanguageDataEntity? {
    val _sql: String = "select * from metro_language_data where metro_id = ? and metro_revision = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, metroId)
        _argIndex = 2
        _stmt.bindText(_argIndex, metroRevision)
        // Column indexes are looked up by name on the select * result, and the call throws if a
        // column is missing.
        val _columnIndexOfMetroId: Int = getColumnIndexOrThrow(_stmt, "metro_id")
        val _columnIndexOfMetroRevision: Int = getColumnIndexOrThrow(_stmt, "metro_revision")
        val _columnIndexOfLanguages: Int = getColumnIndexOrThrow(_stmt, "languages")
        val _result: MetroLanguageDataEntity?
        if (_stmt.step()) {
          val _tmpMetroId: String
          _tmpMetroId = _stmt.getText(_columnIndexOfMetroId)
          val _tmpMetroRevision: String
          _tmpMetroRevision = _stmt.getText(_columnIndexOfMetroRevision)
          val _tmpLanguages: List<MetroLanguage>
          val _tmp: ByteArray = _stmt.getBlob(_columnIndexOfLanguages)
          // Decoding uses the same list serializer as bind, so a blob written by upsert reads back
          // as the same list.
          _tmpLanguages = ByteArraySerializer.fromBytes(_tmp, ListSerializer(MetroLanguage.SERIALIZER))
          _result = MetroLanguageDataEntity(_tmpMetroId, _tmpMetroRevision, _tmpLanguages)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
