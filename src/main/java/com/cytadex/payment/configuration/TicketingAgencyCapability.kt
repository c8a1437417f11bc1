package com.cytadex.payment.configuration

/** What a ticketing agency offers in the wallet; the code names one capability, stored value (a balance to pay from). */
enum class TicketingAgencyCapability {
    STORED_VALUE,
}
