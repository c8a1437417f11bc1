/*
 * Implements MetroMigrationDao against a RoomDatabase. Writes go through an insert adapter that
 * binds the seven metro_migration columns, encoding each non-null dirty-id set with
 * ByteArraySerializer and binding NULL otherwise; deletes build their NOT IN list with one
 * placeholder per revision; reads delegate to GetMigrationTransaction. Each operation runs through
 * performSuspending, and the type converter is fetched lazily and shared with the read transaction
 * through getConverters.
 */
package app.gtfs.metro

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.cytadex.data.gtfs.migration.DirtyIds
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo
import converters.PolylineConverter
import serialization.ByteArraySerializer

class MetroMigrationDao_Impl(__db: RoomDatabase) : MetroMigrationDao {
  /**
   * Fetched on first use only, so constructing the DAO does not touch the database's converter
   * registry.
   */
  private val __converters: Lazy<PolylineConverter> = lazy {
    __db.getTypeConverter(PolylineConverter::class)
  }

  private val __db: RoomDatabase = __db

  private val __insertAdapterOfGtfsMigrationInfo: EntityInsertAdapter<GtfsMigrationInfo> =
      object : EntityInsertAdapter<GtfsMigrationInfo>() {
    override fun bind(statement: SQLiteStatement, entity: GtfsMigrationInfo) {
      // Binding positions 1 to 7 must match the column order in createQuery.
      statement.bindText(1, entity.metroId)
      statement.bindText(2, entity.fromMetroRevision)
      statement.bindText(3, entity.toMetroRevision)
      // Resolved once per row, as the generated code does before encoding the blob columns.
      val _converters = getConverters()
      val _tmpDirtyStopIds = entity.dirtyStopIds
      val _tmpDirtyStopIds_1 = if (_tmpDirtyStopIds != null) ByteArraySerializer.encode(_tmpDirtyStopIds, DirtyIds.SERIALIZER) else null
      // A null entity field binds NULL rather than an encoded value, mirroring the read side,
      // which decodes only non-NULL blobs.
      if (_tmpDirtyStopIds_1 == null) {
        statement.bindNull(4)
      } else {
        statement.bindBlob(4, _tmpDirtyStopIds_1)
      }
      val _tmpDirtyLineGroupIds = entity.dirtyLineGroupIds
      val _tmpDirtyLineGroupIds_1 = if (_tmpDirtyLineGroupIds != null) ByteArraySerializer.encode(_tmpDirtyLineGroupIds, DirtyIds.SERIALIZER) else null
      if (_tmpDirtyLineGroupIds_1 == null) {
        statement.bindNull(5)
      } else {
        statement.bindBlob(5, _tmpDirtyLineGroupIds_1)
      }
      val _tmpDirtyPatternIds = entity.dirtyPatternIds
      val _tmpDirtyPatternIds_1 = if (_tmpDirtyPatternIds != null) ByteArraySerializer.encode(_tmpDirtyPatternIds, DirtyIds.SERIALIZER) else null
      if (_tmpDirtyPatternIds_1 == null) {
        statement.bindNull(6)
      } else {
        statement.bindBlob(6, _tmpDirtyPatternIds_1)
      }
      val _tmpDirtyShapeSegmentIds = entity.dirtyShapeSegmentIds
      val _tmpDirtyShapeSegmentIds_1 = if (_tmpDirtyShapeSegmentIds != null) ByteArraySerializer.encode(_tmpDirtyShapeSegmentIds, DirtyIds.SERIALIZER) else null
      if (_tmpDirtyShapeSegmentIds_1 == null) {
        statement.bindNull(7)
      } else {
        statement.bindBlob(7, _tmpDirtyShapeSegmentIds_1)
      }
    }

    override fun createQuery(): String {
      // OR REPLACE makes this an upsert: a row that conflicts with an existing one under the
      // table's constraints replaces it.
      return "INSERT OR REPLACE INTO `metro_migration` (`metro_id`,`from_Metro_Revision`,`to_metro_revision`,`dirty_stop_ids`,`dirty_line_group_ids`,`dirty_pattern_ids`,`dirty_shape_segment_ids`) VALUES (?,?,?,?,?,?,?)"
    }
  }

  override suspend fun deleteRevisionsNotIn(metroId: String, revisions: Collection<String>) {
    val _stringBuilder = StringBuilder("DELETE FROM metro_migration WHERE metro_id = ? AND to_metro_revision NOT IN (")
    // Example: two revisions give "NOT IN (?,?)", whose placeholders
    // DeleteRevisionsNotInTransaction fills after the metro id at position 1.
    appendPlaceholders(_stringBuilder, revisions.size)
    val _sql = _stringBuilder.append(")").toString()
    // Runs as a writable transaction, unlike the read-only lookup in getMigration.
    performSuspending(__db, false, true, DeleteRevisionsNotInTransaction(_sql, metroId, revisions))
  }

  override suspend fun upsert(migration: GtfsMigrationInfo) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfGtfsMigrationInfo.insert(_connection, migration)
    }
  }

  override suspend fun getMigration(metroId: String, fromRevision: String, toRevision: String): GtfsMigrationInfo? {
    // Read-only and outside an explicit transaction; the DAO passes itself so the read can reach
    // getConverters.
    return performSuspending(__db, true, false, GetMigrationTransaction(metroId, fromRevision, toRevision, this))
  }

  fun getConverters(): PolylineConverter {
    return __converters.value
  }
}
