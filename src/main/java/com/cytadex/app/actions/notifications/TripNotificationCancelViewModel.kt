/*
 * Sends an unsubscribe request for a line and stop from viewModelScope and reports the outcome
 * through a LiveDataResult that the caller observes.
 */
package com.cytadex.app.actions.notifications

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.commons.request.await
import com.cytadex.extension.requestContext
import com.cytadex.network.model.ServerId
import kotlinx.coroutines.launch
import app.livedata.LiveDataResult
import subscriptions.UnsubscribeRequest

class TripNotificationCancelViewModel(application: Application) : AndroidViewModel(application) {

    fun unsubscribe(lineId: ServerId, stopId: ServerId): LiveDataResult<Result<Unit>> {
        val result = LiveDataResult<Result<Unit>>()
        viewModelScope.launch {
            result.postValue(sendUnsubscribeRequest(lineId, stopId))
        }
        return result
    }

    /**
     * runCatching turns any exception from building or awaiting the request into a failed Result,
     * so observers get a value for failures too.
     */
    suspend fun sendUnsubscribeRequest(lineId: ServerId, stopId: ServerId): Result<Unit> = runCatching {
        val app = getApplication<Application>()
        val unsubscribeRequest = UnsubscribeRequest(app.requestContext, lineId, stopId)
        unsubscribeRequest.await()
        Unit
    }
}
