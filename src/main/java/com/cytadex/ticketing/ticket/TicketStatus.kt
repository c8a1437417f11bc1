package com.cytadex.ticketing.ticket

/** The status of a ticket, the name that some callers give to [Ticket.Status]. */
typealias TicketStatus = Ticket.Status
