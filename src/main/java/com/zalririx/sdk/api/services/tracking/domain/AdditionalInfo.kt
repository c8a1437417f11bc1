/*
 * A marker with three subtypes, one per ticket code layout; a caller checks which subtype it
 * holds.
 */
package com.zalririx.sdk.api.services.tracking.domain

/**
 * Operator-specific data of a ticket.
 */
interface AdditionalInfo {
    interface StringCode : AdditionalInfo {
        val shortCode: String
    }

    interface Nova : AdditionalInfo {
        /**
         * Unlike the other subtypes' codes, both Nova values may be null.
         */
        val fqCode: String?
        val novaTicketId: String?
    }

    interface Sncb : AdditionalInfo {
        val ticketNumber: String
        val shortSmsCode: String
        val longSmsCode: String
    }
}
