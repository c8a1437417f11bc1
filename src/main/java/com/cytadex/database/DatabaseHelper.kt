/*
 * Keeps one open helper per process through a double-checked lazy singleton, and wraps each
 * database it opens in the app's SQLiteDatabase type.
 */
package com.cytadex.database

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import com.cytadex.database.sqlite.SQLiteDatabase

/**
 * Opens the app's own database, one per process; each part that keeps tables there creates them.
 */
class DatabaseHelper private constructor(context: Context) {

    /**
     * Creating and upgrading do nothing here, so raising VERSION runs no schema change.
     */
    private val openHelper = object : SQLiteOpenHelper(context, NAME, null, VERSION) {
        override fun onCreate(db: android.database.sqlite.SQLiteDatabase) = Unit

        override fun onUpgrade(db: android.database.sqlite.SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    /**
     * Each read makes a new wrapper around the database that the helper opens.
     */
    val readableDatabase: SQLiteDatabase get() = SQLiteDatabase(openHelper.readableDatabase)

    val writableDatabase: SQLiteDatabase get() = SQLiteDatabase(openHelper.writableDatabase)

    companion object {
        private const val NAME = "cytadex.db"
        private const val VERSION = 1

        @Volatile
        private var instance: DatabaseHelper? = null

        // The application context is kept, not the caller's, so the singleton holds no activity.
        @JvmStatic
        fun get(context: Context): DatabaseHelper =
            instance ?: synchronized(this) { instance ?: DatabaseHelper(context.applicationContext).also { instance = it } }
    }
}
