package com.cytadex.payment.clearance

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A request to a payment clearance provider about a credit card: the payment context the card joins, and whether it becomes the default. */
@Parcelize
class CreditCardRequest(
    @JvmField val action: Action,
    @JvmField val paymentContext: String?,
    @JvmField val isDefault: Boolean,
) : Parcelable {

    /** Whether the card is added to the account or replaces its card. */
    enum class Action {
        ADD,
        CHANGE,
    }
}
