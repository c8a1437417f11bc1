/*
 * Builds the GTFS database's schema and hands out its DAOs. Room calls createOpenDelegate when it
 * opens the file. The delegate creates the fifteen tables on a new database, records the identity
 * hash, checks the shape of two tables against the expected columns, and starts invalidation
 * tracking on each open. The same fifteen table names appear again in dropAllTables,
 * createInvalidationTracker and clearAllTables, so adding or renaming a table means changing all
 * four lists. Each DAO is built on first request and then reused for the life of this database
 * instance.
 */
package com.cytadex.data.gtfs.database

import androidx.room.InvalidationTracker
import app.gtfs.metro.MetroMigrationDao
import app.gtfs.metro.MetroMigrationDao_Impl
import data.templates.TemplateDao
import data.templates.TemplateDaoImpl
import metro.language.MetroLanguageDao
import metro.language.RoomMetroLanguageDao
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.cytadex.data.gtfs.transitline.local.TransitLineGroupDao
import com.cytadex.data.gtfs.transitline.local.TransitLineGroupDaoImpl
import converters.PolylineConverter
import gtfs.TransitStopDao
import gtfs.TransitStopStore
import kotlin.reflect.KClass
import transit.cache.TransitAgencyDao
import transit.cache.TransitAgencyDaoImpl
import transit.patterns.TransitPatternDao
import transit.patterns.TransitPatternDaoImpl
import gtfs.shapes.ShapeDao
import gtfs.shapes.ShapeDaoImpl
import app.gtfs.shapes.ShapeSegmentDao
import app.gtfs.shapes.ShapeSegmentDaoImpl

/**
 * Room's implementation of [GtfsDatabase], written in the form Room's compiler generates: it
 * creates and validates the tables and hands out the DAOs.
 */
@Suppress("ClassName", "LocalVariableName")
class GtfsDatabase_Impl : GtfsDatabase() {

    /**
     * Kotlin's lazy is synchronized by default, so each DAO is built once per database, even when
     * several threads first ask for it at the same time; each DAO receives this database.
     */
    private val _metroMigrationDao: Lazy<MetroMigrationDao> = lazy { MetroMigrationDao_Impl(this) }
    private val _metroLanguageDao: Lazy<MetroLanguageDao> = lazy { RoomMetroLanguageDao(this) }
    private val _templateDao: Lazy<TemplateDao> = lazy { TemplateDaoImpl(this) }

    private val _transitPatternDao: Lazy<TransitPatternDao> = lazy { TransitPatternDaoImpl(this) }
    private val _transitAgencyDao: Lazy<TransitAgencyDao> = lazy { TransitAgencyDaoImpl(this) }
    private val _transitLineGroupDao: Lazy<TransitLineGroupDao> = lazy { TransitLineGroupDaoImpl(this) }
    /**
     * TransitStopStore is served by TransitStopDao, and transitStopDao() returns it under the
     * TransitStopStore type.
     */
    private val _transitStopDao: Lazy<TransitStopStore> = lazy { TransitStopDao(this) }
    private val _shapeDao: Lazy<ShapeDao> = lazy { ShapeDaoImpl(this) }
    private val _shapeSegmentDao: Lazy<ShapeSegmentDao> = lazy { ShapeSegmentDaoImpl(this) }

    /**
     * Room opens the file through this delegate; it calls these methods depending on whether the
     * database is new, being migrated or simply reopened.
     */
    override fun createOpenDelegate(): RoomOpenDelegate {
        // The schema version is 1, and IDENTITY_HASH is given as both the current and the legacy
        // hash; Room compares it with the hash stored in room_master_table to tell whether the
        // file on disk matches this schema.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            // Runs for a database with no schema yet. Except for metro_revisions, metro_migration
            // and metro_language_data, each table is keyed by metro id, revision and language,
            // plus the entity id for entity tables. Several revisions and languages of one metro
            // can therefore sit side by side.
            override fun createAllTables(connection: SQLiteConnection) {
                // The primary key is metro_id alone, so this table holds at most one revision pair
                // per metro; prev_metro_revision may be null.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `metro_revisions` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `prev_metro_revision` TEXT, PRIMARY KEY(`metro_id`))")
                // A migration row is identified by its metro and its from/to revision pair; its
                // dirty id blobs may be null.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `metro_migration` (`metro_id` TEXT NOT NULL, `from_Metro_Revision` TEXT NOT NULL, `to_metro_revision` TEXT NOT NULL, `dirty_stop_ids` BLOB, `dirty_line_group_ids` BLOB, `dirty_pattern_ids` BLOB, `dirty_shape_segment_ids` BLOB, PRIMARY KEY(`metro_id`, `from_Metro_Revision`, `to_metro_revision`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `metro_language_data` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `languages` BLOB NOT NULL, PRIMARY KEY(`metro_id`, `metro_revision`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `metro_info` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `metro_language` TEXT NOT NULL, `name` TEXT NOT NULL, `class` TEXT NOT NULL, `time_zone` TEXT NOT NULL, `bounds` BLOB NOT NULL, `default_location` BLOB NOT NULL, `country_id` TEXT NOT NULL, `country_name` TEXT NOT NULL, `country_code` TEXT NOT NULL, `local_day_change_time` INTEGER NOT NULL, `line_report_categories` BLOB NOT NULL, `stop_report_categories` BLOB NOT NULL, PRIMARY KEY(`metro_id`, `metro_revision`, `metro_language`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `metro_templates` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `metro_language` TEXT NOT NULL, `agency_presentation_configs` BLOB NOT NULL, `frozen_templates` BLOB NOT NULL, PRIMARY KEY(`metro_id`, `metro_revision`, `metro_language`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `transit_types` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `metro_language` TEXT NOT NULL, `id` TEXT NOT NULL, `type_index` INTEGER NOT NULL, `backend_title` INTEGER, `image` BLOB NOT NULL, `vehicle_type` TEXT NOT NULL, `view_type` TEXT NOT NULL, PRIMARY KEY(`metro_id`, `metro_revision`, `metro_language`, `id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `bicycle_providers` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `metro_language` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `image` BLOB, `primary_color` INTEGER NOT NULL, `secondary_color` INTEGER NOT NULL, `real_time_data_supported` INTEGER NOT NULL, PRIMARY KEY(`metro_id`, `metro_revision`, `metro_language`, `id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `transit_patterns` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `metro_language` TEXT NOT NULL, `id` TEXT NOT NULL, `stop_ids` BLOB NOT NULL, `stop_names` BLOB NOT NULL, PRIMARY KEY(`metro_id`, `metro_revision`, `metro_language`, `id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `transit_agencies` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `metro_language` TEXT NOT NULL, `id` TEXT NOT NULL, `transit_type_id` TEXT NOT NULL, `name` TEXT NOT NULL, `icon` BLOB, PRIMARY KEY(`metro_id`, `metro_revision`, `metro_language`, `id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `transit_line_groups` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `metro_language` TEXT NOT NULL, `id` TEXT NOT NULL, `agency_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `line_number` TEXT NOT NULL, `primary_caption` TEXT, `secondary_caption` TEXT, `color` INTEGER, `night_color` INTEGER, `image_ref_set` BLOB NOT NULL, `inner_image_ids` BLOB NOT NULL, PRIMARY KEY(`metro_id`, `metro_revision`, `metro_language`, `id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `transit_lines` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `metro_language` TEXT NOT NULL, `id` TEXT NOT NULL, `line_group_id` TEXT NOT NULL, `line_group_order_index` INTEGER NOT NULL, `origin` TEXT, `destination` TEXT NOT NULL, `long_name` TEXT, `direction_name` TEXT, PRIMARY KEY(`metro_id`, `metro_revision`, `metro_language`, `id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `transit_stops` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `metro_language` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `code` TEXT, `image` BLOB, `map_image` BLOB NOT NULL, `latitude` INTEGER NOT NULL, `longitude` INTEGER NOT NULL, `line_ids` BLOB NOT NULL, `nearby_line_ids` BLOB NOT NULL, `pathways` BLOB NOT NULL, `platforms` BLOB NOT NULL, `main_transit_type_id` TEXT NOT NULL, `amenities` INTEGER NOT NULL, PRIMARY KEY(`metro_id`, `metro_revision`, `metro_language`, `id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `shapes` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `metro_language` TEXT NOT NULL, `id` TEXT NOT NULL, `polyline` BLOB NOT NULL, PRIMARY KEY(`metro_id`, `metro_revision`, `metro_language`, `id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `shape_segments` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `metro_language` TEXT NOT NULL, `id` TEXT NOT NULL, `from_stop_id` TEXT NOT NULL, `to_stop_id` TEXT NOT NULL, `polyline` BLOB NOT NULL, PRIMARY KEY(`metro_id`, `metro_revision`, `metro_language`, `id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `bicycle_stops` (`metro_id` TEXT NOT NULL, `metro_revision` TEXT NOT NULL, `metro_language` TEXT NOT NULL, `id` TEXT NOT NULL, `latitude` INTEGER NOT NULL, `provider_id` TEXT NOT NULL, `longitude` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT, PRIMARY KEY(`metro_id`, `metro_revision`, `metro_language`, `id`))")
                // Room keeps its schema fingerprint in room_master_table; the row with id 42 holds
                // IDENTITY_HASH, and Room reads it back on later opens to detect a schema change.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            // Drops the same fifteen tables that createAllTables makes, in the same order; Room
            // calls this when it discards the schema, for example under a destructive migration
            // fallback.
            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `metro_revisions`")
                connection.execSQL("DROP TABLE IF EXISTS `metro_migration`")
                connection.execSQL("DROP TABLE IF EXISTS `metro_language_data`")
                connection.execSQL("DROP TABLE IF EXISTS `metro_info`")
                connection.execSQL("DROP TABLE IF EXISTS `metro_templates`")
                connection.execSQL("DROP TABLE IF EXISTS `transit_types`")
                connection.execSQL("DROP TABLE IF EXISTS `bicycle_providers`")
                connection.execSQL("DROP TABLE IF EXISTS `transit_patterns`")
                connection.execSQL("DROP TABLE IF EXISTS `transit_agencies`")
                connection.execSQL("DROP TABLE IF EXISTS `transit_line_groups`")
                connection.execSQL("DROP TABLE IF EXISTS `transit_lines`")
                connection.execSQL("DROP TABLE IF EXISTS `transit_stops`")
                connection.execSQL("DROP TABLE IF EXISTS `shapes`")
                connection.execSQL("DROP TABLE IF EXISTS `shape_segments`")
                connection.execSQL("DROP TABLE IF EXISTS `bicycle_stops`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            // Called on every open, whether the database is new or existing. It connects the
            // invalidation tracker to this connection, so observers of the tables named in
            // createInvalidationTracker are told about writes.
            override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            // Runs before any migration step and removes any sync triggers for full-text-search
            // tables before tables are changed.
            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Compares the expected column layout of transit_patterns, and then of
            // transit_agencies, with what the open file holds. It returns a failed result naming
            // the first table that differs; a true result lets Room go on opening.
            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                val _columnsTransitPatterns: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // The column arguments are the name, the SQL type, not-null, the position in the
                // primary key (0 for none), the default value and the origin. Here metro_id is 1
                // because it comes first in PRIMARY KEY(metro_id, metro_revision, metro_language,
                // id), and id is 4.
                _columnsTransitPatterns["metro_id"] = TableInfo.Column("metro_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTransitPatterns["metro_revision"] = TableInfo.Column("metro_revision", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTransitPatterns["metro_language"] = TableInfo.Column("metro_language", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTransitPatterns["id"] = TableInfo.Column("id", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY)
                // stop_ids and stop_names have position 0: they are required BLOB columns but not
                // part of the key.
                _columnsTransitPatterns["stop_ids"] = TableInfo.Column("stop_ids", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTransitPatterns["stop_names"] = TableInfo.Column("stop_names", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                // The two empty sets mean that no foreign keys and no indices are expected, since
                // the CREATE statement declares none.
                val _infoTransitPatterns = TableInfo("transit_patterns", _columnsTransitPatterns, mutableSetOf(), mutableSetOf())
                // Reads the table's actual layout from SQLite on this connection so it can be
                // compared.
                val _existingTransitPatterns: TableInfo = TableInfo.read(connection, "transit_patterns")
                if (!_infoTransitPatterns.equals(_existingTransitPatterns)) {
                    // The message names the table and its entity class, then lists the expected
                    // and the found layouts, so a mismatch can be read from the failure text.
                    return ValidationResult(false, """transit_patterns(metro.TransitPatternEntity).
                        | Expected:
                        |""".trimMargin() + _infoTransitPatterns + """
                        |
                        | Found:
                        |""".trimMargin() + _existingTransitPatterns)
                }
                val _columnsTransitAgencies: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTransitAgencies["metro_id"] = TableInfo.Column("metro_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTransitAgencies["metro_revision"] = TableInfo.Column("metro_revision", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTransitAgencies["metro_language"] = TableInfo.Column("metro_language", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTransitAgencies["id"] = TableInfo.Column("id", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTransitAgencies["transit_type_id"] = TableInfo.Column("transit_type_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsTransitAgencies["name"] = TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                // icon is the only nullable column here (not-null false), matching the icon BLOB
                // without NOT NULL in createAllTables; if the file held it as NOT NULL, the
                // comparison below would fail and return early.
                _columnsTransitAgencies["icon"] = TableInfo.Column("icon", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _infoTransitAgencies = TableInfo("transit_agencies", _columnsTransitAgencies, mutableSetOf(), mutableSetOf())
                val _existingTransitAgencies: TableInfo = TableInfo.read(connection, "transit_agencies")
                if (!_infoTransitAgencies.equals(_existingTransitAgencies)) {
                    return ValidationResult(false, """transit_agencies(metro.TransitAgencyEntity).
                        | Expected:
                        |""".trimMargin() + _infoTransitAgencies + """
                        |
                        | Found:
                        |""".trimMargin() + _existingTransitAgencies)
                }
                // Reached only when both checked tables match.
                return ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    /**
     * The tracker watches the same fifteen tables; the shadow-table and view maps are empty
     * because the schema declares no FTS tables or views.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "metro_revisions", "metro_migration", "metro_language_data", "metro_info", "metro_templates", "transit_types", "bicycle_providers", "transit_patterns", "transit_agencies", "transit_line_groups", "transit_lines", "transit_stops", "shapes", "shape_segments", "bicycle_stops")
    }

    /**
     * Deletes the rows of all fifteen tables; false tells Room there are no foreign keys to
     * account for, which fits the absence of any FOREIGN KEY in createAllTables.
     */
    override fun clearAllTables() {
        super.performClear(false, "metro_revisions", "metro_migration", "metro_language_data", "metro_info", "metro_templates", "transit_types", "bicycle_providers", "transit_patterns", "transit_agencies", "transit_line_groups", "transit_lines", "transit_stops", "shapes", "shape_segments", "bicycle_stops")
    }

    /**
     * Room reads this map to learn which converter classes each DAO depends on; all nine DAOs list
     * PolylineConverter, so that converter is needed whichever DAO is used.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap[MetroMigrationDao::class] = listOf(PolylineConverter::class)
        _typeConvertersMap[MetroLanguageDao::class] = listOf(PolylineConverter::class)
        _typeConvertersMap[TemplateDao::class] = listOf(PolylineConverter::class)
        _typeConvertersMap[TransitPatternDao::class] = listOf(PolylineConverter::class)
        _typeConvertersMap[TransitAgencyDao::class] = listOf(PolylineConverter::class)
        _typeConvertersMap[TransitLineGroupDao::class] = listOf(PolylineConverter::class)
        _typeConvertersMap[TransitStopStore::class] = listOf(PolylineConverter::class)
        _typeConvertersMap[ShapeDao::class] = listOf(PolylineConverter::class)
        _typeConvertersMap[ShapeSegmentDao::class] = listOf(PolylineConverter::class)
        return _typeConvertersMap
    }

    /**
     * No auto-migration specs are required and none are produced, so any schema change beyond
     * version 1 has no automatic migration here.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

    /**
     * Each getter returns the instance built lazily by the fields above, so repeated calls give
     * the same DAO.
     */
    override fun metroMigrationDao(): MetroMigrationDao = _metroMigrationDao.value

    override fun metroLanguageDao(): MetroLanguageDao = _metroLanguageDao.value

    override fun templateDao(): TemplateDao = _templateDao.value

    override fun transitPatternDao(): TransitPatternDao = _transitPatternDao.value

    override fun transitAgencyDao(): TransitAgencyDao = _transitAgencyDao.value

    override fun transitLineGroupDao(): TransitLineGroupDao = _transitLineGroupDao.value

    override fun transitStopDao(): TransitStopStore = _transitStopDao.value

    override fun shapeDao(): ShapeDao = _shapeDao.value

    override fun shapeSegmentDao(): ShapeSegmentDao = _shapeSegmentDao.value

    /**
     * The same constant is written into room_master_table and passed as the expected hash to the
     * open delegate, which keeps the two in step.
     */
    private companion object {
        const val IDENTITY_HASH = "3c7e9a1b5d2f4a6c8e0b1d3f5a7c9e2b"
    }
}
