/*
 * Sends one unsubscribe request through the view model, then publishes its Result to the given
 * live data.
 */
package com.cytadex.app.actions.notifications

import app.livedata.LiveDataResult
import com.cytadex.network.model.ServerId

/**
 * Sends the unsubscribe request and publishes its result.
 */
internal class UnsubscribeAction(
    private val viewModel: TripNotificationCancelViewModel,
    private val lineId: ServerId,
    private val stopId: ServerId,
    private val resultLiveData: LiveDataResult<Result<Unit>>
) {
    /**
     * Being a suspend operator, the action is called like a function and posts only after the
     * request returns.
     */
    suspend operator fun invoke() {
        val result = viewModel.sendUnsubscribeRequest(lineId, stopId)
        resultLiveData.postValue(result)
    }
}
