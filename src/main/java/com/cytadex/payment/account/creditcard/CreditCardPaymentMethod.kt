/*
 * Models a credit card as a parcelable PaymentMethod whose display data comes from a
 * CreditCardPreview.
 */
package com.cytadex.payment.account.creditcard

import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethodId
import com.cytadex.payment.account.paymentmethod.PaymentMethodStatus
import com.cytadex.view.cc.CreditCardPreview
import kotlinx.parcelize.Parcelize

/** A credit card of the account, shown by its type, last digits and expiry. */
@Parcelize
class CreditCardPaymentMethod(
    override val paymentMethodId: PaymentMethodId,
    override val status: PaymentMethodStatus,
    override val isDefault: Boolean,
    val preview: CreditCardPreview,
) : PaymentMethod() {

    /**
     * Routes to the visitor's credit card branch with the caller's data and returns its result, so
     * callers can branch on the method type without casts.
     */
    override fun <D, R> accept(visitor: PaymentMethodVisitor<D, R>, data: D): R =
        visitor.visitCreditCardPaymentMethod(this, data)
}
