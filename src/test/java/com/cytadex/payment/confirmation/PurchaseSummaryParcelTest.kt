/*
 * Round-trip tests that write discount info and a selection option into an Android Parcel and read
 * them back through each type's CREATOR. They check that field values, list order and null nested
 * values survive.
 */
package com.cytadex.payment.confirmation

import android.os.Parcel
import android.os.Parcelable
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.payment.account.actions.model.OptionConfirmation
import com.cytadex.payment.account.actions.model.SelectionOption
import com.cytadex.payment.confirmation.summary.discounts.Discount
import com.cytadex.payment.confirmation.summary.discounts.DiscountInfo
import com.cytadex.util.CurrencyAmount
import com.cytadex.util.PriceInfo
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PurchaseSummaryParcelTest {

    /**
     * Writes the value with flags 0 and rewinds to position 0 so the creator reads from the start
     * of the written data. The parcel is recycled in finally, even when reading throws.
     */
    private fun <T : Parcelable> throughParcel(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun discountsComeBackFromTheParcelInTheirOrder() {
        val student = Discount("d1", "student", "Student", CurrencyAmount("EUR", BigDecimal("1.20")), true)
        val senior = Discount("d2", "senior", "Senior", CurrencyAmount("EUR", BigDecimal("0.80")), false)
        val info = DiscountInfo("ctx-9", arrayListOf(student, senior))

        val back = throughParcel(info, DiscountInfo.CREATOR)

        assertEquals("ctx-9", back.discountContextId)
        // The list must come back equal and in the same order: student first, senior second.
        assertEquals(listOf(student, senior), back.discounts)
        // Equal objects must also hash alike, so the restored discount can stand in for the
        // original in hashed collections.
        assertEquals(student.hashCode(), back.discounts[0].hashCode())
    }

    @Test
    fun aSelectionOptionKeepsItsConfirmationAndPriceOrTheirAbsence() {
        val price = CurrencyAmount("EUR", BigDecimal("4.00"))
        val option = SelectionOption(
            "monthly", null, "Monthly", "30 days",
            OptionConfirmation(null, "Sure?", "Renews each month", "Yes", null),
            PriceInfo(price, price, null), "<b>Monthly</b>",
        )
        // The copy drops both nested values, checking that absent confirmation and price info come
        // back as null.
        val bare = option.copy(confirmation = null, priceInfo = null)

        assertEquals(option, throughParcel(option, SelectionOption.CREATOR))
        assertEquals(bare, throughParcel(bare, SelectionOption.CREATOR))
    }
}
