package com.cytadex.ticketing.activation

import com.cytadex.ticketing.ticket.TicketId

/**
 * What the server answers when a ticket is to be activated and more is asked of the user first;
 * each kind hands itself to the visitor's member for that kind.
 */
abstract class TicketActivation {

    internal interface ActivationVisitor {
        fun onOptionsPrompt(instructions: ActivationOptionsPrompt, ticketId: TicketId, actionId: String?)
    }

    internal abstract fun accept(visitor: ActivationVisitor, ticketId: TicketId, actionId: String?)
}
