/*
 * Describes a stored balance as a parcelable PaymentMethod whose preview holds the icon, title and
 * amount shown for it.
 */
package com.cytadex.payment.account.balance

import android.os.Parcelable
import com.cytadex.core.model.image.Image
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethodId
import com.cytadex.payment.account.paymentmethod.PaymentMethodStatus
import com.cytadex.util.CurrencyAmount
import kotlinx.parcelize.Parcelize

/** A stored balance of the account that pays for rides. */
@Parcelize
class BalancePaymentMethod(
    override val paymentMethodId: PaymentMethodId,
    override val status: PaymentMethodStatus,
    override val isDefault: Boolean,
    val preview: BalancePreview,
) : PaymentMethod() {

    /**
     * Double dispatch: the visitor's balance branch receives this method and the caller's data,
     * and its result is returned unchanged.
     */
    override fun <D, R> accept(visitor: PaymentMethodVisitor<D, R>, data: D): R =
        visitor.visitBalancePaymentMethod(this, data)

    /**
     * Parcelable so the preview travels inside the parcelled method; the icon may be null.
     */
    @Parcelize
    class BalancePreview(val icon: Image?, val title: String, val balance: CurrencyAmount) : Parcelable
}
