/*
 * Checks that a price with a full price and a label survives both the data-stream coder and
 * Android parcelling. It also checks that currency amounts add only when both amounts share a
 * currency.
 */
package com.cytadex.util

import android.os.Parcel
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import serialization.DataInput
import serialization.DataOutput

@RunWith(AndroidJUnit4::class)
class PriceInfoTest {

    private val price = PriceInfo(
        CurrencyAmount("EUR", BigDecimal("2.50")), CurrencyAmount("EUR", BigDecimal("3.10")), "Day pass"
    )

    @Test
    fun aPriceComesBackFromItsCoderAndFromAParcel() {
        val bytes = ByteArrayOutputStream()
        PriceInfo.CODER.write(price, DataOutput(bytes))
        assertEquals(price, PriceInfo.CODER.read(DataInput(ByteArrayInputStream(bytes.toByteArray()))))

        val parcel = Parcel.obtain()
        price.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts at the first written value; otherwise
        // createFromParcel would start at the end of the written data.
        parcel.setDataPosition(0)
        assertEquals(price, PriceInfo.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test
    fun amountsAddOnlyInOneCurrency() {
        // 2.50 plus 3.10 is expected to equal 5.6, so the test relies on the sum comparing equal
        // regardless of the trailing zero.
        assertEquals(CurrencyAmount("EUR", BigDecimal("5.6")), CurrencyAmount.add(price.price, price.fullPrice))
        assertThrows(IllegalArgumentException::class.java) {
            CurrencyAmount.add(price.price, CurrencyAmount("USD", BigDecimal.ONE))
        }
    }
}
