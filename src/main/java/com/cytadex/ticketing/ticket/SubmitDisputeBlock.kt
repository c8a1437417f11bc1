/*
 * Bundles the inputs of one dispute submission so it can run as a suspending call. run sends the
 * customer care request through the view model and posts the returned Result to the given result
 * holder.
 */
package com.cytadex.ticketing.ticket

import app.livedata.LiveDataResult

class SubmitDisputeBlock(
    private val viewModel: TicketDisputeViewModel,
    private val ticketId: String,
    private val requestContextString: String,
    private val email: String,
    private val selectedProblemType: String,
    private val descriptionEditText: String,
    private val result: LiveDataResult<Result<Unit>>,
) {
    suspend fun run() {
        val application = viewModel.application
        val dispute = viewModel.sendTicketCustomerCareRequest(application, ticketId, requestContextString, email, selectedProblemType, descriptionEditText)
        result.postValue(dispute)
    }
}
