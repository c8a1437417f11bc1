/*
 * Fills the GtfsDatabaseApplication's shared database through raw SQL, runs GtfsCleanerJob, and
 * lists the metro/revision pairs left in two data tables. Metro 1 stores current r5 and previous
 * r4, so r3 goes. Metro 2 stores r1 and no previous revision, so r0 goes. Metro 3 has no revision
 * row, and its r9 rows stay.
 */
package com.cytadex.data.gtfs.utils

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = GtfsDatabaseApplication::class)
class GtfsCleanerJobTest {

    @Test
    fun deletesTheRowsOfRevisionsThatNoMetroKeeps() = runBlocking {
        val application = ApplicationProvider.getApplicationContext<GtfsDatabaseApplication>()
        val db = application.database.openHelper.writableDatabase
        // Columns are positional: metro id, current revision, previous revision. Metro 2 has a
        // null previous revision.
        db.execSQL("INSERT INTO metro_revisions VALUES (?, ?, ?)", arrayOf("1", "r5", "r4"))
        db.execSQL("INSERT INTO metro_revisions VALUES (?, ?, ?)", arrayOf("2", "r1", null))
        for ((metroId, revision) in listOf("1" to "r3", "1" to "r4", "1" to "r5", "2" to "r0", "2" to "r1", "3" to "r9")) {
            // The data columns hold empty blobs; only the metro id and revision columns are
            // checked.
            db.execSQL("INSERT INTO metro_language_data VALUES (?, ?, ?)", arrayOf(metroId, revision, ByteArray(0)))
            db.execSQL("INSERT INTO shapes VALUES (?, ?, ?, ?, ?)", arrayOf(metroId, revision, "en", "s", ByteArray(0)))
        }

        assertEquals(ListenableWorker.Result.success(), GtfsCleanerJob(application.database).execute(application))

        // Metro 3 has no stored revision, so its rows stay.
        val expected = listOf("1/r4", "1/r5", "2/r1", "3/r9")
        for (table in listOf("metro_language_data", "shapes")) {
            // Joins the metro id and revision as "1/r4" and orders by that text, so the rows
            // compare against the fixed expected list.
            db.query("SELECT metro_id || '/' || metro_revision FROM $table ORDER BY 1").use { cursor ->
                val rows = generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList()
                // The table name is the failure message, so a mismatch says which table kept the
                // wrong rows.
                assertEquals(table, expected, rows)
            }
        }
    }
}
