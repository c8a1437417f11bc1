/*
 * Lets the dispute screen send a ticket's dispute to customer care without blocking its caller.
 * submitDispute hands back an empty LiveDataResult at once and launches a SubmitDisputeBlock in
 * viewModelScope with the form values and that result. sendTicketCustomerCareRequest builds the
 * customer care request from the application's request context and the server and API path
 * resources, sends it, and reports the outcome as a Result.
 */
package com.cytadex.ticketing.ticket

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.livedata.LiveDataResult
import com.cytadex.commons.request.sendRequest
import com.cytadex.extension.requestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicketCustomerCareRequest
import kotlinx.coroutines.launch

/** The dispute screen's model: sends a ticket's dispute to customer care. */
class TicketDisputeViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Java callers see this getter as requireApplication(), so it does not clash on the JVM with
     * the getApplication() inherited from AndroidViewModel.
     */
    @get:JvmName("requireApplication")
    val application: Application
        get() = getApplication()

    /** Sends the dispute in the model's scope; the returned result gets its outcome. */
    fun submitDispute(
        ticketId: String,
        requestContext: String,
        email: String,
        problemType: String,
        description: String,
    ): LiveDataResult<Result<Unit>> {
        val result = LiveDataResult<Result<Unit>>()
        // viewModelScope is cancelled when the model is cleared, so a send still running at that
        // point stops with it.
        viewModelScope.launch {
            SubmitDisputeBlock(this@TicketDisputeViewModel, ticketId, requestContext, email, problemType, description, result).run()
        }
        // The result is returned before the launched block runs, so the caller must observe it to
        // learn the outcome.
        return result
    }

    suspend fun sendTicketCustomerCareRequest(
        application: Application,
        ticketId: String,
        requestContext: String,
        email: String,
        problemType: String,
        description: String,
    ): Result<Unit> = runCatching {
        // runCatching turns anything thrown while sending into Result.failure instead of letting
        // it escape the caller's coroutine.
        sendRequest(
            TicketCustomerCareRequest(
                application.requestContext, R.string.server_path_app_server_secured_url,
                R.string.api_path_ticket_customer_care, true, TicketCustomerCareResponse::class.java
            ).apply {
                body = MVTicketCustomerCareRequest(ticketId, requestContext, email, problemType, description)
            }
        )
        // The response is dropped, so a success carries only Unit.
        Unit
    }
}
