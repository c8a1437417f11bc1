/*
 * Formats a money amount as a localized currency string. The amount and currency code are wrapped
 * in an ICU CurrencyAmount and passed to a currency MeasureFormat for the context's locale, which
 * is taken from a per-locale cache or created on first use.
 */
package app.time.format

import android.content.Context
import android.icu.text.MeasureFormat
import android.icu.util.Currency
import android.icu.util.CurrencyAmount
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.collection.mutableScatterMapOf
import com.cytadex.core.common.util.getLocale
import com.cytadex.util.CurrencyAmount as CurrencyAmountValue
import java.util.Locale

public object CurrencyFormatter {

    @RequiresApi(Build.VERSION_CODES.N)
    private val measureFormatCache = mutableScatterMapOf<Locale, MeasureFormat>()

    @RequiresApi(Build.VERSION_CODES.N)
    public fun formatCurrency(context: Context, currencyAmount: CurrencyAmountValue): String {
        val value = CurrencyAmount(
            currencyAmount.amount,
            Currency.getInstance(currencyAmount.currencyCode)
        )
        val locale = context.getLocale()
        // Only the lookup and insert run under the cache lock; the format call below runs outside
        // it.
        val numberFormat = synchronized(measureFormatCache) {
            measureFormatCache[locale] ?: MeasureFormat.getCurrencyFormat(locale)
                .also { measureFormatCache[locale] = it }
        }
        return numberFormat.format(value)
    }
}
