package com.cytadex.data.gtfs.database

import androidx.room.RoomDatabase
import app.gtfs.metro.MetroMigrationDao
import data.templates.TemplateDao
import metro.language.MetroLanguageDao
import com.cytadex.data.gtfs.transitline.local.TransitLineGroupDao
import gtfs.TransitStopStore
import transit.cache.TransitAgencyDao
import transit.patterns.TransitPatternDao
import gtfs.shapes.ShapeDao
import app.gtfs.shapes.ShapeSegmentDao
import metrorevisiondb.MetroRevisionLocalDataSource

/**
 * The GTFS database: one table per metro entity kind, each row keyed by metro id, revision and
 * language. Room builds it through [GtfsDatabase_Impl].
 */
abstract class GtfsDatabase : RoomDatabase() {

    abstract fun metroMigrationDao(): MetroMigrationDao

    abstract fun metroLanguageDao(): MetroLanguageDao

    abstract fun templateDao(): TemplateDao

    abstract fun transitPatternDao(): TransitPatternDao

    abstract fun transitAgencyDao(): TransitAgencyDao

    abstract fun transitLineGroupDao(): TransitLineGroupDao

    abstract fun transitStopDao(): TransitStopStore

    abstract fun shapeDao(): ShapeDao

    abstract fun shapeSegmentDao(): ShapeSegmentDao

    /** Each metro's current and previous revision (the metro_revisions table). */
    val gtfsMigrationDao: MetroRevisionLocalDataSource
        get() = MetroRevisionLocalDataSource(this)
}
