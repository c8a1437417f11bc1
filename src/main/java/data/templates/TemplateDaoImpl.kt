/*
 * Implements TemplateDao over a RoomDatabase with prepared SQLite statements. Inserts go through
 * one EntityInsertAdapter that binds the three text key columns and serializes both list fields
 * into blobs, while loads read the same five columns back by position and deserialize the blobs
 * with matching list serializers. Every method runs its work inside performSuspending, and the two
 * query methods close their statement in a finally block. The PolylineConverter is fetched from
 * the database lazily and shared by all calls.
 */
package data.templates

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.cytadex.data.gtfs.templates.model.AgencyPresentationConfig
import com.cytadex.data.gtfs.templates.model.FrozenTemplate
import converters.PolylineConverter
import metro.MetroTemplatesEntity
import serialization.ByteArraySerializer
import serialization.ListSerializer

public class TemplateDaoImpl(
  __db: RoomDatabase,
) : TemplateDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfMetroTemplatesEntity: EntityInsertAdapter<MetroTemplatesEntity>

  /**
   * Resolved on first access only; checkNotNull throws IllegalStateException if the database
   * returns no PolylineConverter.
   */
  private val converter: Lazy<PolylineConverter> = lazy {
        checkNotNull(__db.getTypeConverter(PolylineConverter::class))
      }

  init {
    this.__db = __db
    this.__insertAdapterOfMetroTemplatesEntity = object : EntityInsertAdapter<MetroTemplatesEntity>() {
      // The column order here fixes the placeholder indices 1 to 5 used in bind, so reordering
      // columns means renumbering every bindText and bindBlob call.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `metro_templates` (`metro_id`,`metro_revision`,`metro_language`,`agency_presentation_configs`,`frozen_templates`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MetroTemplatesEntity) {
        statement.bindText(1, entity.metroId)
        statement.bindText(2, entity.metroRevision)
        statement.bindText(3, entity.metroLanguage)
        val _converter: PolylineConverter = this@TemplateDaoImpl.converter.value
        // Both list columns are stored as blobs; reading must use the same serializers, or decoding
        // fails.
        val _tmp: ByteArray = ByteArraySerializer.toBytes(entity.agencyPresentationConfigs,
            ListSerializer(AgencyPresentationConfig.SERIALIZER))
        statement.bindBlob(4, _tmp)
        val _converter_1: PolylineConverter = this@TemplateDaoImpl.converter.value
        val _tmp_1: ByteArray = ByteArraySerializer.toBytes(entity.frozenTemplates,
            ListSerializer(FrozenTemplate.SERIALIZER))
        statement.bindBlob(5, _tmp_1)
      }
    }
  }

  public override suspend fun upsertMetroTemplates(templates: MetroTemplatesEntity) {
    // Runs as a write (read-only false) inside a transaction (true).
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfMetroTemplatesEntity.insert(_connection, templates)
    }
  }

  public override suspend fun loadMetroTemplates(
    metroId: String,
    metroRevision: String,
    metroLanguage: String,
  ): MetroTemplatesEntity? {
    val _sql: String = "SELECT * FROM metro_templates WHERE metro_id = ? AND metro_revision = ? AND metro_language = ? LIMIT 1"
    // Read-only access without a transaction, since the query only selects.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, metroId)
        _argIndex = 2
        _stmt.bindText(_argIndex, metroRevision)
        _argIndex = 3
        _stmt.bindText(_argIndex, metroLanguage)
        // These fixed positions assume SELECT * yields the columns in table order metro_id,
        // metro_revision, metro_language, agency_presentation_configs, frozen_templates; a change
        // in table layout shifts every index.
        val _cursorIndexOfMetroId: Int = 0
        val _cursorIndexOfMetroRevision: Int = 1
        val _cursorIndexOfMetroLanguage: Int = 2
        val _cursorIndexOfAgencyPresentationConfigs: Int = 3
        val _cursorIndexOfFrozenTemplates: Int = 4
        val _result: MetroTemplatesEntity?
        if (_stmt.step()) {
          val _tmpMetroId: String
          _tmpMetroId = _stmt.getText(_cursorIndexOfMetroId)
          val _tmpMetroRevision: String
          _tmpMetroRevision = _stmt.getText(_cursorIndexOfMetroRevision)
          val _tmpMetroLanguage: String
          _tmpMetroLanguage = _stmt.getText(_cursorIndexOfMetroLanguage)
          val _tmpAgencyPresentationConfigs: List<AgencyPresentationConfig>
          val _tmp: ByteArray
          _tmp = _stmt.getBlob(_cursorIndexOfAgencyPresentationConfigs)
          val _converter: PolylineConverter = this@TemplateDaoImpl.converter.value
          _tmpAgencyPresentationConfigs = ByteArraySerializer.fromBytes(_tmp,
              ListSerializer(AgencyPresentationConfig.SERIALIZER))
          val _tmpFrozenTemplates: List<FrozenTemplate>
          val _tmp_1: ByteArray
          _tmp_1 = _stmt.getBlob(_cursorIndexOfFrozenTemplates)
          val _converter_1: PolylineConverter = this@TemplateDaoImpl.converter.value
          _tmpFrozenTemplates = ByteArraySerializer.fromBytes(_tmp_1,
              ListSerializer(FrozenTemplate.SERIALIZER))
          _result = MetroTemplatesEntity(_tmpMetroId, _tmpMetroRevision, _tmpMetroLanguage,
              _tmpAgencyPresentationConfigs, _tmpFrozenTemplates)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or blob deserialization
        // throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteStaleRevisions(metroId: String,
      acceptedRevisions: Collection<String>) {
    // The SQL is built per call because the IN list needs one placeholder per accepted revision:
    // two revisions give "NOT IN (?,?)", with the metro id bound at index 1 and the revisions at 2
    // and 3.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM metro_templates WHERE metro_id = ? AND metro_revision NOT IN (")
    val _inputSize: Int = acceptedRevisions.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // A write inside a transaction, the same mode as the upsert.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, metroId)
        _argIndex = 2
        // Binds in the collection's iteration order, starting right after the metro id
        // placeholder.
        for (_item: String in acceptedRevisions) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A single step executes the DELETE; there is no result row to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
