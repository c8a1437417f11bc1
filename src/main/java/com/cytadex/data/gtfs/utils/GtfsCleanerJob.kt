/*
 * Periodically deletes, from every GTFS table, the rows of each listed metro whose revision is not
 * among those to keep. The base class builds the map of metro id to kept revisions, then
 * doInBackground runs one parameterized DELETE per table and metro id, all inside a single Room
 * transaction.
 */
package com.cytadex.data.gtfs.utils

import androidx.room.withTransaction
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import com.cytadex.core.job.createPeriodicWorkRequestBuilder
import com.cytadex.data.gtfs.database.GtfsDatabase
import java.util.LinkedHashMap

class GtfsCleanerJob(
    private val database: GtfsDatabase,
) : GtfsMetroRevisionsMaintenanceJob() {

    override val id: String
        get() = "com.cytadex.data.gtfs.cleaner"
    override fun createPeriodicWorkRequest(): PeriodicWorkRequest = createPeriodicWorkRequestBuilder().build()

    override suspend fun doInBackground(revisionsToKeep: LinkedHashMap<String, Set<String>>): ListenableWorker.Result {
        // withTransaction rolls every table back together if any delete throws, and that exception
        // escapes, so success is returned only after all deletes commit.
        database.withTransaction { database.clearTables(revisionsToKeep) }
        return ListenableWorker.Result.success()
    }

    private fun GtfsDatabase.clearTables(revisionsToKeep: LinkedHashMap<String, Set<String>>) {
        // Every sealed subclass of GtfsDao is an object naming its table.
        for (metaDao in GtfsDao::class.sealedSubclasses) {
            clearTable(metaDao.objectInstance!!.tableName, revisionsToKeep)
        }
    }

    private fun GtfsDatabase.clearTable(tableName: String, revisionsToKeep: LinkedHashMap<String, Set<String>>) {
        for ((metroId, metroRevisions) in revisionsToKeep) {
            val metroRevisionsFiltered = metroRevisions.filterNot(String::isEmptyString)
            // There is one placeholder per kept revision: m1 keeping {r1, r2} gives NOT IN (?,?)
            // with arguments m1, r1, r2.
            val statementString = "NOT IN " + metroRevisionsFiltered.joinToString(",", "(", ")"){ "?" }
            val metroIdOrRevisionsAreEmpty = metroRevisionsFiltered.isEmpty() || metroId.isEmptyString()
            val sqlQuery = "DELETE FROM $tableName WHERE metro_id = ? AND metro_revision $statementString"

            // Only the revision check decides the skip: a metro with no non-empty revision left is
            // passed over, so none of its rows are deleted.
            if (metroIdOrRevisionsAreEmpty && metroRevisionsFiltered.isEmpty()){
                continue
            }

            val ids = arrayOf(metroId, *metroRevisionsFiltered.toTypedArray())
            openHelper.writableDatabase.execSQL(sqlQuery, ids)
        }
    }
}
