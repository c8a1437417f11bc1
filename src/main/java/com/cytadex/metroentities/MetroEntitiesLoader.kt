/*
 * Reads metroInfo for the request's Android context and holds a MetroEntityIds set. loadAsync
 * turns those ids into a MetroEntityIndex Task by running metroEntitiesRepositoryAsync1 on the
 * computation executor.
 */
package com.cytadex.metroentities

import app.base.MetroContext
import util.Preconditions2
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexExecutors
import com.cytadex.commons.extension.executeWithCancellation
import com.cytadex.request.RequestContext
import metro.MetroInfo

class MetroEntitiesLoader
constructor(
    @JvmField val requestContext: RequestContext,
    @JvmField val source: String
) {
    // Looked up once at construction and passed to checkNotNull, so every load reuses this value.
    @JvmField
    val metroInfo: MetroInfo = MetroContext.get(requestContext.androidContext).metroInfo
        .also { Preconditions2.checkNotNull(it, "metroInfo") }

    @JvmField
    val idsCollection = MetroEntityIds()

    fun loadAsync(cancellationTokenSource: CancellationTokenSource): Task<MetroEntityIndex> {
        // With no ids there is nothing to fetch, so this returns an already completed Task holding
        // EMPTY and schedules no work.
        if (idsCollection.idsByType.isEmpty()) {
            return Tasks.forResult(MetroEntityIndex.EMPTY)
        }

        return CytadexExecutors.COMPUTATION.executeWithCancellation(cancellationTokenSource) {
            metroEntitiesRepositoryAsync1(
                requestContext,
                source,
                metroInfo,
                idsCollection,
                areMandatoryEntities = true
            )
        }
    }
}
