package com.cytadex.view.cc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the app shows of a credit card: its type, its last digits and its expiry. */
@Parcelize
class CreditCardPreview(
    val creditCardType: CreditCardType,
    val lastDigits: String,
    val expMonth: String?,
    val expYear: String?,
) : Parcelable
