/*
 * Models a bank account as a parcelable PaymentMethod whose preview holds an icon, a title and an
 * optional subtitle.
 */
package com.cytadex.payment.account.bank

import android.os.Parcelable
import com.cytadex.core.model.image.Image
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethodId
import com.cytadex.payment.account.paymentmethod.PaymentMethodStatus
import kotlinx.parcelize.Parcelize

/** A bank account of the account, shown by its bank's icon and name. */
@Parcelize
class BankPaymentMethod(
    override val paymentMethodId: PaymentMethodId,
    override val status: PaymentMethodStatus,
    override val isDefault: Boolean,
    val preview: BankPreview,
) : PaymentMethod() {

    /**
     * Routes to the visitor's bank branch with the caller's data, so each visitor handles bank
     * accounts in one place.
     */
    override fun <D, R> accept(visitor: PaymentMethodVisitor<D, R>, data: D): R =
        visitor.visitBankPaymentMethod(this, data)

    /**
     * The icon and subtitle may be null; the title is always present.
     */
    @Parcelize
    class BankPreview(val icon: Image?, val title: String, val subtitle: String?) : Parcelable
}
