package com.cytadex.app.mot.model

import android.os.Parcelable
import com.cytadex.util.CurrencyAmount
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

/** The price of a ride activation: what the user pays, the full price, and the reasons for any discount. */
@Parcelize
class MotActivationPrice(
    @JvmField val amount: CurrencyAmount,
    @JvmField val originalAmount: CurrencyAmount,
    @JvmField val reasons: List<String>,
) : Parcelable {

    /** What the user pays for count rides. */
    fun getTotal(count: Int): CurrencyAmount = CurrencyAmount(amount.currencyCode, amount.amount.multiply(BigDecimal(count)))
}
