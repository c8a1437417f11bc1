/*
 * Wraps an Int count of ten-thousandths and formats it as a currency string for the default
 * locale, rounded to two decimals.
 */
package com.zalririx.sdk.api.domains

import kotlinx.serialization.Serializable
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * The value in 1/10-thousandths.
 */
@Serializable
@JvmInline
value class Money(val value: Int) {

    /**
     * Example: value 12345 gives 1.2345, which formats as 1.23.
     */
    val amount: Double
        get() = value.toDouble() / 10000

    fun getMoneyFormattedString(currency: String?): String {
        val format: NumberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
        format.maximumFractionDigits = 2

        try {
            // An unknown code makes getInstance throw; the catch keeps the default locale's
            // currency in place.
            if (currency != null) format.currency = Currency.getInstance(currency)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        return format.format(amount)
    }

}
