package com.cytadex.payment.confirmation.summary

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An action that the payment summary offers beside the payment. */
@Parcelize
enum class PaymentSummarySecondaryAction : Parcelable {
    ADD_VOUCHER
}
