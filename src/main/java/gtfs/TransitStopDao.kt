/*
 * Stores transit stops in the transit_stops table through Room and reads them back, with one
 * placeholder per value in the dynamic IN lists. Writes go through StopInsertionAdapter, which
 * flattens each stop into sixteen bound columns. It turns nested lists, images and line ids into
 * byte blobs with ByteArraySerializer or the database's PolylineConverter. getStops reverses
 * exactly that mapping, so the bind order in the adapter and the decoding in getStops must change
 * together. Both writing methods run inside a transaction, while getStops does not.
 */
package gtfs

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.cytadex.core.model.image.PersistentImageSet
import metro.TransitStopEntity
import metro.TransitStopPathway
import metro.TransitStopPlatform
import serialization.ByteArraySerializer
import serialization.ListSerializer
import converters.PolylineConverter
import metro.TransitStopAmenities

class TransitStopDao(private val database: RoomDatabase) : TransitStopStore {
    /**
     * Resolved lazily from the database's registered type converters on first use; it supplies the
     * image and line id conversions.
     */
    private val converters: PolylineConverter by lazy { database.getTypeConverter(PolylineConverter::class) }
    private val insertAdapter = StopInsertionAdapter()

    // Binds every column of a stop, in table order, to the insert statement's placeholders.
    internal inner class StopInsertionAdapter : EntityInsertAdapter<TransitStopEntity>() {
        // A row that conflicts on a unique key is replaced rather than failing the insert, which
        // is what makes upsertStops an upsert.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `transit_stops` (`metro_id`,`metro_revision`,`metro_language`,`id`,`name`,`code`,`image`,`map_image`,`latitude`,`longitude`,`line_ids`,`nearby_line_ids`,`pathways`,`platforms`,`main_transit_type_id`,`amenities`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // with(converters) brings imageToBytes and toBytes into scope; indices 1 to 16 must follow
        // the column order in createQuery.
        override fun bind(statement: SQLiteStatement, stop: TransitStopEntity) = with(converters) {
            statement.bindText(1, stop.metroId)
            statement.bindText(2, stop.metroRevision)
            statement.bindText(3, stop.metroLanguage)
            statement.bindText(4, stop.id)
            statement.bindText(5, stop.name)
            val stopCode = stop.code
            // Nullable columns bind SQL NULL explicitly, and getStops maps NULL back to null.
            if (stopCode == null) statement.bindNull(6) else statement.bindText(6, stopCode)
            val stopImage: ByteArray? = stop.image?.let { imageToBytes(it) }
            if (stopImage == null) statement.bindNull(7) else statement.bindBlob(7, stopImage)
            // Map images, pathways and platforms are never null here and are always written as
            // blobs.
            val mapImage = ByteArraySerializer.toBytes(stop.mapImages, PersistentImageSet.serializer)
            statement.bindBlob(8, mapImage)
            // Coordinates are stored as integers and narrowed back with toInt on read.
            statement.bindLong(9, stop.latitude.toLong())
            statement.bindLong(10, stop.longitude.toLong())
            statement.bindBlob(11, toBytes(stop.lineIds))
            statement.bindBlob(12, toBytes(stop.nearbyLineIds))
            val pathways = ByteArraySerializer.toBytes(stop.pathways, ListSerializer(TransitStopPathway.SERIALIZER))
            statement.bindBlob(13, pathways)
            val platforms = ByteArraySerializer.toBytes(stop.platforms, ListSerializer(TransitStopPlatform.SERIALIZER))
            statement.bindBlob(14, platforms)
            statement.bindText(15, stop.mainTransitTypeId)
            // Amenities are stored as their bit mask and rebuilt from it on read.
            statement.bindLong(16, stop.amenities.mask.toLong())
        }
    }

    /**
     * Removes every row of the metro whose revision is not in the live set; with revisions r1 and
     * r2 the SQL ends in NOT IN (?,?), metroId binds at 1 and the revisions at 2 and 3.
     */
    override suspend fun deleteOutdatedStops(metroId: String, liveMetroRevisions: Collection<String>) {
        val builder = StringBuilder("DELETE FROM transit_stops WHERE metro_id = ? AND metro_revision NOT IN (")
        appendPlaceholders(builder, liveMetroRevisions.size)
        val sql = builder.append(")").toString()
        // Runs with write access inside a transaction; the statement is closed in finally even
        // when binding or stepping throws.
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, metroId)
                var index = 2
                for (revision in liveMetroRevisions) {
                    statement.bindText(index, revision)
                    index++
                }
                // A DELETE yields no rows, so a single step runs it.
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    /**
     * All stops are written in one transaction, each through the adapter's INSERT OR REPLACE
     * statement.
     */
    override suspend fun upsertStops(stops: Collection<TransitStopEntity>) {
        performSuspending(database, false, true) { connection ->
            insertAdapter.insert(connection, stops)
        }
    }

    /**
     * Returns only rows matching metro, revision and language whose id is in stopIds; for three
     * ids they bind at 4, 5 and 6. With no ORDER BY, row order is whatever SQLite returns, not the
     * set's order.
     */
    override suspend fun getStops(metroId: String, metroRevision: String, metroLanguage: String, stopIds: Set<String>): List<TransitStopEntity> {
        val builder = StringBuilder("SELECT * FROM transit_stops WHERE metro_id = ? AND metro_revision = ? AND metro_language = ? AND id IN (")
        appendPlaceholders(builder, stopIds.size)
        val sql = builder.append(")").toString()
        // Read-only and outside a transaction.
        return performSuspending(database, true, false) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.bindText(1, metroId)
                statement.bindText(2, metroRevision)
                statement.bindText(3, metroLanguage)
                var index = 4
                for (stopId in stopIds) {
                    statement.bindText(index, stopId)
                    index++
                }
                // Columns are looked up by name because the query uses SELECT *; a missing column
                // throws instead of reading the wrong field.
                val metroIdColumn = getColumnIndexOrThrow(statement, "metro_id")
                val metroRevisionColumn = getColumnIndexOrThrow(statement, "metro_revision")
                val metroLanguageColumn = getColumnIndexOrThrow(statement, "metro_language")
                val idColumn = getColumnIndexOrThrow(statement, "id")
                val nameColumn = getColumnIndexOrThrow(statement, "name")
                val codeColumn = getColumnIndexOrThrow(statement, "code")
                val imageColumn = getColumnIndexOrThrow(statement, "image")
                val mapImageColumn = getColumnIndexOrThrow(statement, "map_image")
                val latitudeColumn = getColumnIndexOrThrow(statement, "latitude")
                val longitudeColumn = getColumnIndexOrThrow(statement, "longitude")
                val lineIdsColumn = getColumnIndexOrThrow(statement, "line_ids")
                val nearbyLineIdsColumn = getColumnIndexOrThrow(statement, "nearby_line_ids")
                val pathwaysColumn = getColumnIndexOrThrow(statement, "pathways")
                val platformsColumn = getColumnIndexOrThrow(statement, "platforms")
                val mainTransitTypeIdColumn = getColumnIndexOrThrow(statement, "main_transit_type_id")
                val amenitiesColumn = getColumnIndexOrThrow(statement, "amenities")
                val stops = ArrayList<TransitStopEntity>()
                // Each step advances to the next row until it returns false; no matches give an
                // empty list.
                while (statement.step()) {
                    val stopCode = if (statement.isNull(codeColumn)) null else statement.getText(codeColumn)
                    val stopImage = if (statement.isNull(imageColumn)) null else converters.bytesToImage(statement.getBlob(imageColumn))
                    stops.add(
                        TransitStopEntity(
                            statement.getText(metroIdColumn),
                            statement.getText(metroRevisionColumn),
                            statement.getText(metroLanguageColumn),
                            statement.getText(idColumn),
                            statement.getText(nameColumn),
                            stopCode,
                            stopImage,
                            ByteArraySerializer.fromBytes(statement.getBlob(mapImageColumn), PersistentImageSet.serializer) as PersistentImageSet,
                            statement.getLong(latitudeColumn).toInt(),
                            statement.getLong(longitudeColumn).toInt(),
                            converters.fromBytes(statement.getBlob(lineIdsColumn)),
                            converters.fromBytes(statement.getBlob(nearbyLineIdsColumn)),
                            ByteArraySerializer.fromBytes(statement.getBlob(pathwaysColumn), ListSerializer(TransitStopPathway.SERIALIZER)),
                            ByteArraySerializer.fromBytes(statement.getBlob(platformsColumn), ListSerializer(TransitStopPlatform.SERIALIZER)),
                            statement.getText(mainTransitTypeIdColumn),
                            TransitStopAmenities(statement.getLong(amenitiesColumn).toInt()),
                        )
                    )
                }
                stops
            } finally {
                statement.close()
            }
        }
    }
}
