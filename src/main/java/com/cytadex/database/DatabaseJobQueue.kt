package com.cytadex.database

import android.content.Context
import com.cytadex.database.sqlite.SQLiteDatabase

/**
 * Work on the app's own database.
 */
class DatabaseJobQueue {

    /** A piece of work that runs with the app context and the writable database. */
    abstract class Job(context: Context) : Runnable {
        private val appContext: Context = context.applicationContext

        abstract fun work(appContext: Context, db: SQLiteDatabase)

        override fun run() {
            work(appContext, DatabaseHelper.get(appContext).writableDatabase)
        }
    }
}
