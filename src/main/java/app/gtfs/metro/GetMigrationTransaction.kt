/*
 * Reads the single metro_migration row matching a metro id and a from/to revision pair and maps it
 * to a GtfsMigrationInfo, or returns null when no row matches. Column indexes are resolved by name
 * before stepping, the three text keys are read directly, and each of the four dirty-id blob
 * columns is decoded with ByteArraySerializer unless the column is NULL, in which case that field
 * stays null. The statement is closed whether the mapping succeeds or throws.
 */
package app.gtfs.metro

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.cytadex.data.gtfs.migration.DirtyIds
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo
import serialization.ByteArraySerializer

internal class GetMigrationTransaction(private val metroId: String, private val fromRevision: String, private val toRevision: String, private val database: MetroMigrationDao_Impl) : (SQLiteConnection) -> GtfsMigrationInfo? {

    override fun invoke(connection: SQLiteConnection): GtfsMigrationInfo? {
        val statement = connection.prepare("SELECT * FROM metro_migration WHERE metro_id = ? AND from_Metro_Revision = ? AND to_metro_revision = ?")
        try {
            statement.bindText(1, metroId)
            statement.bindText(2, fromRevision)
            statement.bindText(3, toRevision)
            // Indexes are looked up by name, so the result does not depend on the SELECT * column
            // order; a missing column throws rather than reading the wrong field.
            val _cursorIndexOfMetroId = getColumnIndexOrThrow(statement, "metro_id")
            val _cursorIndexOfFromMetroRevision = getColumnIndexOrThrow(statement, "from_Metro_Revision")
            val _cursorIndexOfToMetroRevision = getColumnIndexOrThrow(statement, "to_metro_revision")
            val _cursorIndexOfDirtyStopIds = getColumnIndexOrThrow(statement, "dirty_stop_ids")
            val _cursorIndexOfDirtyLineGroupIds = getColumnIndexOrThrow(statement, "dirty_line_group_ids")
            val _cursorIndexOfDirtyPatternIds = getColumnIndexOrThrow(statement, "dirty_pattern_ids")
            val _cursorIndexOfDirtyShapeSegmentIds = getColumnIndexOrThrow(statement, "dirty_shape_segment_ids")
            // Only the first row is read; step returning false means no migration is stored for
            // that triple, giving null.
            return if (statement.step()) {
                val _tmpMetroId = statement.getText(_cursorIndexOfMetroId)
                val _tmpFromMetroRevision = statement.getText(_cursorIndexOfFromMetroRevision)
                val _tmpToMetroRevision = statement.getText(_cursorIndexOfToMetroRevision)
                // A NULL blob maps to a null field without decoding, and a non-null blob is
                // decoded as DirtyIds; the same pattern repeats for the line group, pattern and
                // shape segment columns.
                val _tmpDirtyStopIds = if (statement.isNull(_cursorIndexOfDirtyStopIds)) null else statement.getBlob(_cursorIndexOfDirtyStopIds)
                // Resolves the type converter before each column is decoded
                database.getConverters()
                val _tmpDirtyStopIds_1 = if (_tmpDirtyStopIds != null) {
                    ByteArraySerializer.decode(_tmpDirtyStopIds, DirtyIds.SERIALIZER)
                } else {
                    null
                }
                val _tmpDirtyLineGroupIds = if (statement.isNull(_cursorIndexOfDirtyLineGroupIds)) null else statement.getBlob(_cursorIndexOfDirtyLineGroupIds)
                database.getConverters()
                val _tmpDirtyLineGroupIds_1 = if (_tmpDirtyLineGroupIds != null) {
                    ByteArraySerializer.decode(_tmpDirtyLineGroupIds, DirtyIds.SERIALIZER)
                } else {
                    null
                }
                val _tmpDirtyPatternIds = if (statement.isNull(_cursorIndexOfDirtyPatternIds)) null else statement.getBlob(_cursorIndexOfDirtyPatternIds)
                database.getConverters()
                val _tmpDirtyPatternIds_1 = if (_tmpDirtyPatternIds != null) {
                    ByteArraySerializer.decode(_tmpDirtyPatternIds, DirtyIds.SERIALIZER)
                } else {
                    null
                }
                val _tmpDirtyShapeSegmentIds = if (statement.isNull(_cursorIndexOfDirtyShapeSegmentIds)) null else statement.getBlob(_cursorIndexOfDirtyShapeSegmentIds)
                database.getConverters()
                val _tmpDirtyShapeSegmentIds_1 = if (_tmpDirtyShapeSegmentIds != null) {
                    ByteArraySerializer.decode(_tmpDirtyShapeSegmentIds, DirtyIds.SERIALIZER)
                } else {
                    null
                }
                // The three key fields come straight from the row, while any of the four dirty-id
                // fields may be null independently of the others.
                GtfsMigrationInfo(
                    metroId = _tmpMetroId,
                    fromMetroRevision = _tmpFromMetroRevision,
                    toMetroRevision = _tmpToMetroRevision,
                    dirtyStopIds = _tmpDirtyStopIds_1,
                    dirtyLineGroupIds = _tmpDirtyLineGroupIds_1,
                    dirtyPatternIds = _tmpDirtyPatternIds_1,
                    dirtyShapeSegmentIds = _tmpDirtyShapeSegmentIds_1
                )
            } else {
                null
            }
        } finally {
            // Closing in finally releases the statement on every path, including a decode failure
            // partway through the mapping.
            statement.close()
        }
    }
}
