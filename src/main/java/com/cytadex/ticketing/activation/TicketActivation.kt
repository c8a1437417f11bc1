package com.cytadex.ticketing.activation

import com.cytadex.ticketing.activation.mobeepass.MobeepassActivationInstructions
import com.cytadex.ticketing.ticket.TicketId

/**
 * What the server answers when a ticket is to be activated and more is asked of the user first;
 * each kind hands itself to the visitor's member for that kind.
 */
abstract class TicketActivation {

    interface ActivationVisitor {
        fun onOptionsPrompt(instructions: ActivationOptionsPrompt, ticketId: TicketId, actionId: String?)

        fun onProviderConfirmation(instructions: TicketProviderActivationConfirmationInstructions, ticketId: TicketId, actionId: String?)

        fun onMobeepassActivation(instructions: MobeepassActivationInstructions, ticketId: TicketId)
    }

    internal abstract fun accept(visitor: ActivationVisitor, ticketId: TicketId, actionId: String?)
}
