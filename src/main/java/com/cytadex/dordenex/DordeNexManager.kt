package com.cytadex.dordenex

import com.cytadex.app.CytadexAppContext
import com.cytadex.network.model.ServerId
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** A line group's service status. */
class LineGroupServiceStatus(val lineGroupId: ServerId, val category: ServiceStatusCategory)

/**
 * The service alerts of the user's metro by line group. The first commit names only this call and
 * holds no source of the metro's line group statuses, so the task fails and its callers go on
 * without alerts, as they do when the alerts can't be loaded.
 */
object DordeNexManager {
    @JvmStatic
    fun getLineGroupDordeNex(refresh: Boolean): Task<List<LineGroupServiceStatus>> =
        Tasks.forException(UnsupportedOperationException("No source of line group service alerts"))
}

/** The app's service alerts manager. */
val CytadexAppContext.dordeNexManager: DordeNexManager
    get() = DordeNexManager
