/*
 * Declares an activation step that carries prompt texts and a list of options; accepting a visitor
 * passes it, the ticket id and action id to onOptionsPrompt.
 */
package com.cytadex.ticketing.activation

import com.cytadex.ticketing.ticket.TicketId
import java.util.ArrayList

class ActivationOptionsPrompt(
    val title: String?,
    val subtitle: String?,
    val searchHint: String?,
    val options: ArrayList<TicketActivationOption>,
) : TicketActivation() {

    override fun accept(visitor: TicketActivation.ActivationVisitor, ticketId: TicketId, actionId: String?) {
        visitor.onOptionsPrompt(this, ticketId, actionId)
    }
}
