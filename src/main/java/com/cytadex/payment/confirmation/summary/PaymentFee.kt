package com.cytadex.payment.confirmation.summary

import android.os.Parcelable
import com.cytadex.util.CurrencyAmount
import kotlinx.parcelize.Parcelize

/** A fee that the payment summary lists beside the price: its id, label and amount. */
@Parcelize
class PaymentFee(@JvmField val id: String, @JvmField val label: String, @JvmField val amount: CurrencyAmount) : Parcelable
