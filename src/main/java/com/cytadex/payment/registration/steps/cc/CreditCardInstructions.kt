package com.cytadex.payment.registration.steps.cc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How to add a credit card: the source that asks for it and the payment context that the card joins. */
@Parcelize
class CreditCardInstructions(val id: String, val paymentContext: String) : Parcelable
