/*
 * Fetches line details for a single stop and line with arrivals included, and publishes the
 * response's service alert through arrivals. refreshLineArrivals starts the request in
 * viewModelScope, so it is cancelled when the ViewModel is cleared. A failed request or a missing
 * alert leaves the last published value untouched.
 */
package com.cytadex.app.home.dashboard.suggestions.notifications

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cytadex.commons.appdata.getAppData
import com.cytadex.commons.request.sendRequest
import com.cytadex.extension.getAppDataManager
import com.cytadex.extension.getRequestContext
import com.cytadex.network.model.ServerId
import config.AppConfiguration
import kotlinx.coroutines.launch
import linedetail.LineDetailRequest
import linedetail.LineDetailRequestBuilder
import linedetail.LineDetailServiceAlert
import app.base.MetroContext

class TripNotificationViewModel(application: Application) : AndroidViewModel(application){
    private val mutableArrivals = MutableLiveData<LineDetailServiceAlert>()
    /**
     * This is the same MutableLiveData instance, not a read-only view, so holders of arrivals can
     * also set it.
     */
    val arrivals: MutableLiveData<LineDetailServiceAlert> = mutableArrivals

    /**
     * runCatching wraps both building and sending the request. An exception from the app-data
     * lookups or from sendRequest becomes a failed Result instead of reaching the coroutine.
     */
    private suspend fun fetchTransitLineArrivals(stopId: ServerId, lineId: ServerId) = runCatching {
        val application = getApplication<Application>()
        val requestContext = application.getRequestContext()
        // Both app-data entries are looked up by fixed keys and must already be stored under these
        // names.
        val metroContext = application.getAppDataManager().getAppData<MetroContext>("METRO_CONTEXT")
        val configuration: AppConfiguration = application.getAppDataManager().getAppData<AppConfiguration>("CONFIGURATION")
        val requestBuilder =  LineDetailRequest(
            context = requestContext,
            metroContext = metroContext,
            appConfiguration = configuration,
            lineIds = arrayListOf(lineId),
            stopIds = arrayListOf(stopId),
            builder = LineDetailRequestBuilder().apply {
                includeArrivals = true
            },

        )

        sendRequest(requestBuilder)
    }

    fun refreshLineArrivals(stopId: ServerId, lineId: ServerId) {
        viewModelScope.launch {
            // setValue is only valid on the main thread, and viewModelScope runs on the main
            // dispatcher. A failure or a null serviceAlert short-circuits the chain, so no update
            // is posted.
            fetchTransitLineArrivals(stopId, lineId)
                .getOrNull()
                ?.serviceAlert
                ?.let(mutableArrivals::setValue)
        }
    }
}
