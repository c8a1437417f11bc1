package com.cytadex.payment.account.paymentmethod

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The server's id of a payment method of the account. */
@Parcelize
data class PaymentMethodId(val id: String) : Parcelable
