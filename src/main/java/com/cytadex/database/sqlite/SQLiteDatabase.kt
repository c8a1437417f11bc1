package com.cytadex.database.sqlite

import android.database.Cursor

/**
 * A connection to the app's own database, as database jobs and queries receive it; it runs on
 * Android's SQLite.
 */
class SQLiteDatabase(private val database: android.database.sqlite.SQLiteDatabase) {

    fun rawQuery(sql: String, selectionArgs: Array<String>?): Cursor = database.rawQuery(sql, selectionArgs)
}
