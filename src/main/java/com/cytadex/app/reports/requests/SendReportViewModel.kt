/*
 * Either sends a report request or, when given no request data, resolves the device's last known
 * location into an address for later reports. Both paths run in viewModelScope coroutines off the
 * main thread. Only sendReport posts a value, true on success and false on failure, which the
 * fragment reads through liveData. The address field is state shared between the two paths: a line
 * report carries it only if an earlier lookup stored one.
 */
package com.cytadex.app.reports.requests

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import app.base.MetroContext
import app.reports.category.ReportCategoryRegistry
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexExecutors
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.CytadexAppContext
import com.cytadex.app.reports.service.CreateReportRequestData
import com.cytadex.app.reports.service.ReportEntityType
import com.cytadex.commons.appdata.getPart
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.request.executeRequest
import com.cytadex.extension.appDataManager
import com.cytadex.extension.lastLocation
import com.cytadex.extension.requestContext
import com.cytadex.transit.LocationDescriptor
import geocoding.AddressLookupTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import logging.Logger

internal class SendReportViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * No sources are added, so its values come only from postValue in sendReport.
     */
    private val sendState = MediatorLiveData<Boolean>()

    /**
     * Written by getAddress and read by sendReport, and it stays null until a lookup succeeds.
     */
    private var address: LocationDescriptor? = null

    val liveData: LiveData<Boolean> = sendState

    /**
     * Each call launches its own coroutine, so a lookup and a send can run at the same time.
     */
    fun setReportRequestData(data: CreateReportRequestData?) {
        viewModelScope.launch {
            if (data == null) {
                getAddress()
            } else {
                sendReport(data)
            }
        }
    }

    /**
     * Every early return leaves address unchanged: no last location, no METRO_CONTEXT part, a
     * failed or null lookup, or another status.
     */
    private suspend fun getAddress() {
        withContext(Dispatchers.Default) {
            val app = getApplication<Application>()

            // try to find last location
            val latLon = LatLonE6.fromLocation(app.lastLocation) ?: return@withContext

            // build a lookup task
            val location = LocationDescriptor.fromLatLon(latLon)
            val metroContext =
                appDataManager.getPart<MetroContext>("METRO_CONTEXT").getOrNull() ?: return@withContext
            // The lookup runs on CytadexExecutors.IO. await suspends this coroutine instead of
            // blocking a Default thread.
            val lookupTask = Tasks.call(CytadexExecutors.IO, AddressLookupTask(app, metroContext, location, true))

            // execute the lookup
            val result = runCatching { lookupTask.await() }.getOrNull() ?: return@withContext

            // store the address
            if (result.status == 2) {
                // A matching status with a null address keeps the previously stored value.
                result.address?.let { address = it.locationDescriptor }
            }
        }
    }

    private suspend fun sendReport(data: CreateReportRequestData) {
        withContext(Dispatchers.IO) {
            val category = ReportCategoryRegistry.getInstance().findFormCategory(data.category)
            // Only line categories get the address, and it may still be null here.
            if (category.type == ReportEntityType.LINE) {
                // a reported line gets the user's address attached
                data.address = address
            }

            val context = getApplication<Application>().requestContext
            // postValue is used because this runs on an IO thread.
            try {
                SendReportRequest(context, data, null, null).executeRequest()
                sendState.postValue(true)
            } catch (e: Exception) {
                Logger.d(TAG, e, null)
                val app = getApplication<Application>()
                // On failure the data is wrapped and applied through the app config before false
                // is posted.
                val content = EditFavoriteRouteDialog(app, data, null, null)
                CytadexAppContext.fromContext(app, CytadexAppApplication::class.java).appConfig.apply(content, true)
                sendState.postValue(false)
            }
        }
    }

    companion object {
        private const val TAG = "SendReportViewModel"
    }
}
