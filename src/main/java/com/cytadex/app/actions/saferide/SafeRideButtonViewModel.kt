/*
 * Requests a live-itinerary share link from the server and exposes it as LiveData.
 * fetchShareMessage creates a LiveDataResult and hands it to the package-level helper, which
 * launches in viewModelScope, calls sendMessageRequest and stores the Result. A MediatorLiveData
 * then forwards only successful values. sendMessageRequest runs requestShareLink on the IO
 * dispatcher inside runCatching, so exceptions from the request become a failed Result.
 */
package com.cytadex.app.actions.saferide

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.livedata.LiveDataResult
import app.base.UserContext
import config.AppConfiguration
import com.cytadex.commons.request.executeRequest
import com.cytadex.extension.observePart
import com.cytadex.extension.getRequestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.navigationtracking.MVGetShareLiveItineraryLinkRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import sharelink.GetShareLiveItineraryLinkRequest
import sharelink.GetShareLiveItineraryLinkResponse

class SafeRideButtonViewModel(application: Application) : AndroidViewModel(application) {
    val configurationFlow: Flow<Result<AppConfiguration>> = observePart("CONFIGURATION")
    val userContextFlow: Flow<Result<UserContext>> = observePart("USER_CONTEXT")

    /** The message that shares the live itinerary of [navigableId], once the server gives its link; a failed request gives none. */
    fun fetchShareMessage(navigableId: String): LiveData<String> {
        val result = LiveDataResult<Result<String>>()
        fetchShareMessage(result, this, navigableId)
        // MediatorLiveData listens to its source only while it has an active observer, and a
        // failure leaves the previous value unchanged.
        return MediatorLiveData<String>().apply { addSource(result) { it.getOrNull()?.let { message -> value = message } } }
    }

    companion object {
        /**
         * The string returned is the response's link field, which the view model passes on as the
         * share message.
         */
        private suspend fun requestShareLink(viewModel: SafeRideButtonViewModel, navigationGuid: String): String {
            val context = viewModel.getApplication<Application>().getRequestContext()
            return GetShareLiveItineraryLinkRequest(
                context, R.string.api_path_safe_ride_get_link, true, GetShareLiveItineraryLinkResponse::class.java
            ).apply {
                requestBody = MVGetShareLiveItineraryLinkRequest(navigationGuid)
            }.executeRequest().link
        }

        @JvmStatic
        suspend fun sendMessageRequest(viewModel: SafeRideButtonViewModel, navigableId: String): Result<String> =
            viewModel.runCatching {
                // withContext moves the blocking request onto the IO dispatcher. runCatching also
                // captures exceptions raised there, so callers always get a Result instead of a
                // throw.
                withContext(Dispatchers.IO) {
                    requestShareLink(this@runCatching, navigableId)
                }
            }
    }
}
