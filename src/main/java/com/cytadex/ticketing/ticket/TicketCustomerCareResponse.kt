package com.cytadex.ticketing.ticket

import app.request.ThriftResponseParser
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicketCustomerCareResponse

/** The server's answer to a ticket's dispute, which holds nothing but its success. */
class TicketCustomerCareResponse :
    ThriftResponseParser<TicketCustomerCareRequest, TicketCustomerCareResponse, MVTicketCustomerCareResponse>(
        MVTicketCustomerCareResponse::class.java
    )
