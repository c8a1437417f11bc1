package com.cytadex.app.actions.saferide

import androidx.lifecycle.viewModelScope
import app.livedata.LiveDataResult
import kotlinx.coroutines.launch

/**
 * Asynchronously fetch the message that a user should use when he wishes to share his itinerary.
 */
fun fetchShareMessage(
    messageResultLiveData: LiveDataResult<Result<String>>,
    viewModel: SafeRideButtonViewModel,
    navigableId: String
) {
    // The result, success or failure, goes to the live data from viewModelScope, so the coroutine
    // does not outlive the view model.
    viewModel.viewModelScope.launch {
        val result = SafeRideButtonViewModel.sendMessageRequest(viewModel, navigableId)
        messageResultLiveData.setValue(result)
    }
}
