/*
 * Connects the GTFS data layer to app services. It recovers from metro revision mismatches by
 * storing the newer revision and refreshing the metro. Synced entities are parsed into a shared
 * map that is keyed by MetroEntityType. insert then hands that map to InsertJob, which passes each
 * group to the learner for its type. Entities must first be collected with syncEntity, because
 * InsertJob casts every key to MetroEntityType.
 */
package com.cytadex.bridge

import android.content.Context
import androidx.collection.MutableScatterMap
import androidx.collection.ScatterMap
import com.cytadex.CytadexApplication
import com.cytadex.app.InjectableCytadexApplication
import com.cytadex.app.CytadexAppContext
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.database.DatabaseJobQueue
import com.cytadex.database.sqlite.SQLiteDatabase
import com.cytadex.metroentities.MetroEntityType
import model.MetroEntityItem as HasServerId
import com.cytadex.network.model.ServerId
import com.cytadex.core.model.network.MetroRevisionMismatchException
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityType
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity
import crash.CrashReporter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.filelog.AppLogger
import metro.MetroRevisionUpdater
import requests.MetroEntitiesUtils

class GtfsBridgeImpl(
    private val context: InjectableCytadexApplication,
    private val dispatcher: CoroutineDispatcher,
) : GtfsBridge {
    /**
     * Returns false only for errors that are not MetroRevisionMismatchException. A mismatch always
     * yields true, even when the update inside the try fails and is only reported.
     */
    override suspend fun retryOnMetroRevisionMismatch(t: Throwable): Boolean = withContext(dispatcher) {
        val metroRevisionMismatchException = t as? MetroRevisionMismatchException ?: return@withContext false

        val metroId = metroRevisionMismatchException.metroId
        val latestRevision = metroRevisionMismatchException.metroRevision.toLong()

        AppLogger.info(TAG, "retryOnMetroRevisionMismatch: metroId=$metroId, latestRevision=$latestRevision")
        try {
            // Stores the newer revision before the refresh, so that refreshMetro sees it; a
            // non-numeric metroId throws here and lands in the catch.
            MetroRevisionUpdater.updateMetroRevision(
                context,
                ServerId(metroId.toInt()),
                latestRevision,
            )
            // refreshMetro is called on the main dispatcher while this coroutine suspends until it
            // returns.
            withContext(Dispatchers.Main) {
                CytadexApplication.instance.refreshMetro(null, null, null)
            }
            AppLogger.info(TAG, "retryOnMetroRevisionMismatch: success, metroId=$metroId, latestRevision=$latestRevision")
        } catch (e: Exception) {
            AppLogger.error(TAG, "retryOnMetroRevisionMismatch: failure, metroId=$metroId, latestRevision=$latestRevision")
            val crashReporter = CrashReporter.getInstance()
            crashReporter.log("metro id: " + metroRevisionMismatchException.metroId)
            crashReporter.log("metro revision: " + latestRevision)
            crashReporter.recordException(ApplicationBugException("Metro revision mismatch loading dialog failure", e))
        }

        true
    }

    override suspend fun insert(metroId: String, metroRevision: String, map: MutableScatterMap<Any, MutableCollection<Any>>) {
        // Builds an InsertJob and calls its run on the injected dispatcher, suspending until run
        // returns.
        withContext(dispatcher) { InsertJob(metroId, metroRevision, map, context).run() }
    }

    override fun syncEntity(
        mvEntityType: MVSyncEntityType,
        mvEntity: MVSyncedEntity,
        dest: MutableScatterMap<Any, MutableCollection<Any>>,
    ) {
        // The entity type is resolved first because parseEntity needs it, and the same type
        // becomes the map key that InsertJob later casts.
        val type = MetroEntitiesUtils.toMetroEntityType(mvEntityType)
        val item = MetroEntitiesUtils.parseEntity(type, mvEntity)
        // The lock on dest lets concurrent callers share one MutableScatterMap, which has no
        // internal locking; a type's list is created on its first entity.
        synchronized(dest) { dest.getOrPut(type) { mutableListOf<Any>() }.add(item) }
    }

    /**
     * The job keeps the metro id and revision as strings and converts them only inside work, so a
     * malformed value fails there.
     */
    class InsertJob(private val metroId: String, private val metroRevision: String, private val map: ScatterMap<Any, out Collection<Any>>, context: InjectableCytadexApplication) : DatabaseJobQueue.Job(context) {
        override fun work(appContext: Context, db: SQLiteDatabase) {
            // Opens the metro DAL for the given metro id and revision, so every entity group is
            // written against the same revision.
            val gtfsDal =
                CytadexAppContext
                    .fromContext(appContext, CytadexApplication::class.java)
                    .getMetroDal(ServerId(metroId.toInt()), metroRevision.toLong())
            // Every key must be a MetroEntityType and every value a collection of MetroEntityItem,
            // as syncEntity builds them, or the casts throw.
            map.forEach { key, value ->
                (key as MetroEntityType).learner.syncItems(appContext, gtfsDal, value as Collection<HasServerId>)
            }
        }
    }

    companion object {
        private const val TAG = "GtfsBridgeImpl"
    }
}
