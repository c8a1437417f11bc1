/*
 * Reads and writes a metro's data for one metro id, revision and language across several GTFS
 * database tables. Templates and agencies go through their DAOs. Descriptions, transit types and
 * bicycle providers use raw SQL statements whose columns are bound by position and read back by
 * name. Images, polygons, locations and category lists are kept as serialized blobs. A stored
 * metro needs both its description row and its templates, and store writes every other part before
 * the description row.
 */
package com.cytadex.data.gtfs.metrodata.local

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polygon
import com.cytadex.core.model.image.ImageSerializer
import com.cytadex.data.gtfs.MetroReportCategory
import com.cytadex.data.gtfs.TransitType
import com.cytadex.data.gtfs.TransitTypeEntity
import com.cytadex.data.gtfs.database.GtfsDatabase
import com.cytadex.data.gtfs.metrodata.MetroDataEntity
import metro.BicycleProviderEntity
import metro.MetroInfoEntity
import serialization.ByteArraySerializer
import serialization.ListSerializer
import serialization.Writers

/**
 * Stores each metro's data, per revision and language, in the GTFS database: its description,
 * templates, transit types, agencies and bicycle providers.
 */
class DefaultMetroDataLocalDataSource(private val database: GtfsDatabase) {

    /**
     * Null when the metro's description is not stored for this revision and language.
     */
    suspend fun getMetroData(metroId: String, metroRevision: String, metroLanguage: String): MetroDataEntity? {
        // Only the first matching row is used. When no row matches, the metro counts as not stored
        // and nothing else is read.
        val metroInfo = readRows(SELECT_METRO_INFO, metroId, metroRevision, metroLanguage) { it.toMetroInfo() }.firstOrNull()
            ?: return null
        // Missing templates also count as not stored, even when the description row exists.
        val templates = database.templateDao().loadMetroTemplates(metroId, metroRevision, metroLanguage) ?: return null
        // Transit types, agencies and bicycle providers may come back as empty lists. Only the
        // description and templates decide between null and a result.
        return MetroDataEntity(
            metroInfoEntity = metroInfo,
            metroTemplatesEntity = templates,
            transitTypeEntities = readRows(SELECT_TRANSIT_TYPES, metroId, metroRevision, metroLanguage) { it.toTransitType() },
            transitAgencyEntities = database.transitAgencyDao().getAgencies(metroId, metroRevision, metroLanguage),
            bicycleProviderEntities = readRows(SELECT_BICYCLE_PROVIDERS, metroId, metroRevision, metroLanguage) { it.toBicycleProvider() },
        )
    }

    /**
     * The description is written last, so a metro is only found once all its parts are stored.
     */
    suspend fun store(metroData: MetroDataEntity) {
        // Templates and agencies are written through their DAOs, before any of the raw inserts.
        database.templateDao().upsertMetroTemplates(metroData.metroTemplatesEntity)
        database.transitAgencyDao().upsertAgencies(metroData.transitAgencyEntities)
        // Values are bound by position, in the column order that INSERT_TRANSIT_TYPE lists.
        write(INSERT_TRANSIT_TYPE, metroData.transitTypeEntities) { type ->
            bindText(1, type.metroId)
            bindText(2, type.metroRevision)
            bindText(3, type.metroLanguage)
            bindText(4, type.transitTypeId)
            bindLong(5, type.index.toLong())
            // A null title is bound as SQL NULL, and toTransitType reads it back as null.
            type.backendTitle?.let { bindLong(6, it.toLong()) } ?: bindNull(6)
            // The image is required here. toTransitType throws when this column is null.
            bindBlob(7, ByteArraySerializer.toBytes(type.image, ImageSerializer))
            // Enums are stored by name and read back with valueOf, so a renamed constant makes
            // older rows throw when read.
            bindText(8, type.vehicleType.name)
            bindText(9, type.viewType.name)
        }
        write(INSERT_BICYCLE_PROVIDER, metroData.bicycleProviderEntities) { provider ->
            bindText(1, provider.metroId)
            bindText(2, provider.metroRevision)
            bindText(3, provider.metroLanguage)
            bindText(4, provider.providerId)
            bindText(5, provider.name)
            // A provider's image is optional and is stored as NULL when absent.
            provider.image?.let { bindBlob(6, ByteArraySerializer.toBytes(it, ImageSerializer)) } ?: bindNull(6)
            // Colors are widened to Long and narrowed back with toInt, so an ARGB int such as
            // 0xFF000000 (-16777216) round-trips unchanged.
            bindLong(7, provider.primaryColor.toLong())
            bindLong(8, provider.secondaryColor.toLong())
            // The flag is stored as 1 or 0, and any nonzero value reads back as true.
            bindLong(9, if (provider.isRealTimeDataSupported) 1 else 0)
        }
        // Wrapped in a one-element list so the same write helper can insert the single description
        // row.
        write(INSERT_METRO_INFO, listOf(metroData.metroInfoEntity)) { info ->
            bindText(1, info.metroId)
            bindText(2, info.metroRevision)
            bindText(3, info.metroLanguage)
            bindText(4, info.metroName)
            bindText(5, info.metroClass)
            bindText(6, info.timeZone)
            // The polygon is stored as its list of points, and toMetroInfo wraps that list in a
            // Polygon again.
            bindBlob(7, ByteArraySerializer.toBytes(info.bounds.toList(), POINTS))
            bindBlob(8, ByteArraySerializer.toBytes(info.defaultLocation, LatLonE6.CODER))
            bindText(9, info.countryId)
            bindText(10, info.countryName)
            bindText(11, info.countryCode)
            bindLong(12, info.localDayChangeTime.toLong())
            // Report categories are stored as lists of names, which keeps their order.
            bindBlob(13, ByteArraySerializer.toBytes(info.lineReportCategories.map { it.name }, NAMES))
            bindBlob(14, ByteArraySerializer.toBytes(info.stopReportCategories.map { it.name }, NAMES))
        }
    }

    /**
     * Binds the three key values to the first three placeholders, so sql must begin its WHERE with
     * KEY. Each row is mapped by read while the statement is positioned on it. The work runs on a
     * read-only connection, outside a transaction.
     */
    private suspend fun <T> readRows(
        sql: String,
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        read: (SQLiteStatement) -> T,
    ): List<T> = performSuspending(database, true, false) { connection ->
        val statement = connection.prepare(sql)
        // The finally block closes the statement even when read throws, for example on an unknown
        // enum name.
        try {
            statement.bindText(1, metroId)
            statement.bindText(2, metroRevision)
            statement.bindText(3, metroLanguage)
            val rows = ArrayList<T>()
            // step returns true while a row is available, so an empty result gives an empty list.
            while (statement.step()) rows.add(read(statement))
            rows
        } finally {
            statement.close()
        }
    }

    /**
     * Runs all rows of one table inside a single writing transaction of its own. An empty list
     * prepares the statement but writes nothing.
     */
    private suspend fun <T> write(sql: String, rows: List<T>, bind: SQLiteStatement.(T) -> Unit) {
        performSuspending(database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                for (row in rows) {
                    statement.bind(row)
                    statement.step()
                    // reset rewinds the statement so the next row can bind and step it again.
                    // Every row binds every column, so no value from the previous row carries
                    // over.
                    statement.reset()
                }
            } finally {
                statement.close()
            }
        }
    }

    /**
     * Columns are looked up by name, so SELECT * works whatever the table's column order. An
     * unknown column name throws.
     */
    private fun SQLiteStatement.text(column: String) = getText(getColumnIndexOrThrow(this, column))

    /**
     * Reads the value as a Long and keeps only its Int part.
     */
    private fun SQLiteStatement.int(column: String) = getLong(getColumnIndexOrThrow(this, column)).toInt()

    /**
     * Gives null for SQL NULL instead of reading bytes.
     */
    private fun SQLiteStatement.blob(column: String): ByteArray? =
        getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getBlob(it) }

    /**
     * The four blob columns must be non-null here, and a null one throws.
     */
    private fun SQLiteStatement.toMetroInfo() = MetroInfoEntity(
        metroId = text("metro_id"),
        metroRevision = text("metro_revision"),
        metroLanguage = text("metro_language"),
        metroName = text("name"),
        metroClass = text("class"),
        timeZone = text("time_zone"),
        bounds = Polygon(ByteArraySerializer.fromBytes(blob("bounds")!!, POINTS)),
        defaultLocation = ByteArraySerializer.fromBytes(blob("default_location")!!, LatLonE6.CODER),
        countryId = text("country_id"),
        countryName = text("country_name"),
        countryCode = text("country_code"),
        localDayChangeTime = int("local_day_change_time"),
        lineReportCategories = ByteArraySerializer.fromBytes(blob("line_report_categories")!!, NAMES).map { MetroReportCategory.valueOf(it) },
        stopReportCategories = ByteArraySerializer.fromBytes(blob("stop_report_categories")!!, NAMES).map { MetroReportCategory.valueOf(it) },
    )

    /**
     * The nullable backend_title column is checked for NULL inline, since int() has no null case.
     */
    private fun SQLiteStatement.toTransitType() = TransitTypeEntity(
        metroId = text("metro_id"),
        metroRevision = text("metro_revision"),
        metroLanguage = text("metro_language"),
        transitTypeId = text("id"),
        index = int("type_index"),
        backendTitle = getColumnIndexOrThrow(this, "backend_title").let { if (isNull(it)) null else getLong(it).toInt() },
        image = ByteArraySerializer.fromBytes(blob("image")!!, ImageSerializer),
        vehicleType = TransitType.VehicleType.valueOf(text("vehicle_type")),
        viewType = TransitType.ViewType.valueOf(text("view_type")),
    )

    private fun SQLiteStatement.toBicycleProvider() = BicycleProviderEntity(
        metroId = text("metro_id"),
        metroRevision = text("metro_revision"),
        metroLanguage = text("metro_language"),
        providerId = text("id"),
        name = text("name"),
        image = blob("image")?.let { ByteArraySerializer.fromBytes(it, ImageSerializer) },
        primaryColor = int("primary_color"),
        secondaryColor = int("secondary_color"),
        isRealTimeDataSupported = int("real_time_data_supported") != 0,
    )

    private companion object {
        // Reads and writes share these serializers, so blobs always decode with the same format
        // they were written in.
        val POINTS = ListSerializer(LatLonE6.CODER)
        val NAMES = ListSerializer(Writers.STRING)

        // Placeholder order matches the binding order in readRows: id, revision, language.
        const val KEY = "metro_id = ? AND metro_revision = ? AND metro_language = ?"
        const val SELECT_METRO_INFO = "SELECT * FROM metro_info WHERE $KEY"
        // Sorting by type_index returns the transit types in their stored index order.
        const val SELECT_TRANSIT_TYPES = "SELECT * FROM transit_types WHERE $KEY ORDER BY type_index"
        const val SELECT_BICYCLE_PROVIDERS = "SELECT * FROM bicycle_providers WHERE $KEY"
        // A row that conflicts with an existing one replaces it, so storing the same metro data
        // again does not add duplicates.
        const val INSERT_METRO_INFO = "INSERT OR REPLACE INTO `metro_info` (`metro_id`,`metro_revision`,`metro_language`," +
            "`name`,`class`,`time_zone`,`bounds`,`default_location`,`country_id`,`country_name`,`country_code`," +
            "`local_day_change_time`,`line_report_categories`,`stop_report_categories`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        const val INSERT_TRANSIT_TYPE = "INSERT OR REPLACE INTO `transit_types` (`metro_id`,`metro_revision`,`metro_language`," +
            "`id`,`type_index`,`backend_title`,`image`,`vehicle_type`,`view_type`) VALUES (?,?,?,?,?,?,?,?,?)"
        const val INSERT_BICYCLE_PROVIDER = "INSERT OR REPLACE INTO `bicycle_providers` (`metro_id`,`metro_revision`," +
            "`metro_language`,`id`,`name`,`image`,`primary_color`,`secondary_color`,`real_time_data_supported`) VALUES (?,?,?,?,?,?,?,?,?)"
    }
}
