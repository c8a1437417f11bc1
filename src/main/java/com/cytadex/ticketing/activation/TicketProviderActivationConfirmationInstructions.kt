package com.cytadex.ticketing.activation

import com.cytadex.ticketing.ticket.TicketId

/**
 * The ticket's provider asks the user to confirm the activation first: the confirmation's title,
 * subtitle, details and description.
 */
class TicketProviderActivationConfirmationInstructions(
    val title: String?,
    val subtitle: String?,
    val details: String?,
    val description: String?,
) : TicketActivation() {

    override fun accept(visitor: TicketActivation.ActivationVisitor, ticketId: TicketId, actionId: String?) {
        visitor.onProviderConfirmation(this, ticketId, actionId)
    }
}
