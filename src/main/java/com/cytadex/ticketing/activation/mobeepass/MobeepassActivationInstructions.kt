package com.cytadex.ticketing.activation.mobeepass

import com.cytadex.ticketing.activation.TicketActivation
import com.cytadex.ticketing.ticket.TicketId

/** The ticket activates in the Mobeepass provider's own flow. */
class MobeepassActivationInstructions : TicketActivation() {

    override fun accept(visitor: TicketActivation.ActivationVisitor, ticketId: TicketId, actionId: String?) {
        visitor.onMobeepassActivation(this, ticketId)
    }
}
