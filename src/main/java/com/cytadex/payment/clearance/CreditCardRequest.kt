package com.cytadex.payment.clearance

/** A request to a payment clearance provider about a credit card. */
class CreditCardRequest {

    /** Whether the card is added to the account or replaces its card. */
    enum class Action {
        ADD,
        CHANGE,
    }
}
