/*
 * Base for jobs that prune GTFS data by metro revision. execute reads the migration infos, maps
 * each metro id to the revisions it must keep, and passes that map to the subclass's
 * doInBackground, whose result it returns unchanged.
 */
package com.cytadex.data.gtfs.utils

import android.content.Context
import androidx.work.ListenableWorker
import com.cytadex.core.job.Job2
import util.Preconditions2
import metro.GtfsDatabaseProvider
import java.util.LinkedHashMap

abstract class GtfsMetroRevisionsMaintenanceJob : Job2 {

    /**
     * Collects, per metro id, the metro revisions to keep and passes them on.
     */
    override suspend fun execute(context: Context): ListenableWorker.Result {
        val provider = Preconditions2.get(GtfsDatabaseProvider::class.java, context.applicationContext)
        // Each metro keeps its current revision plus its previous one when set: r2 with previous
        // r1 gives {r2, r1}, and r2 alone gives {r2}. A repeated metro id keeps the last info's
        // set.
        val metroRevisionsToKeep = provider.getGtfsDatabase().gtfsMigrationDao.getMetroRevisionsToKeep().let { migrationInfos ->
            migrationInfos.associateByTo(LinkedHashMap<String, Set<String>>(), { it.metroId }, { migrationInfo ->
                migrationInfo.prevMetroRevision?.let { arrayOf(migrationInfo.metroRevision, it).toSet() }
                        ?: setOf(migrationInfo.metroRevision)
            })
        }

        return doInBackground(metroRevisionsToKeep)
    }

    /**
     * Clean the revisions that are not in [revisionsToKeep]
     */
    abstract suspend fun doInBackground(revisionsToKeep: LinkedHashMap<String, Set<String>>): ListenableWorker.Result
}
