/*
 * Models a payment method that an agency manages outside the app as a parcelable PaymentMethod;
 * any of its preview fields may be null.
 */
package com.cytadex.payment.account.externalpayment

import android.os.Parcelable
import com.cytadex.core.model.image.Image
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethodId
import com.cytadex.payment.account.paymentmethod.PaymentMethodStatus
import kotlinx.parcelize.Parcelize

/** A payment method that an agency manages outside the app; the server gives its icon and texts. */
@Parcelize
class ExternalPaymentMethod(
    override val paymentMethodId: PaymentMethodId,
    override val status: PaymentMethodStatus,
    override val isDefault: Boolean,
    val preview: ExternalManagementPreview,
) : PaymentMethod() {

    /**
     * Routes to the visitor's external branch with the caller's data and returns what that branch
     * returns.
     */
    override fun <D, R> accept(visitor: PaymentMethodVisitor<D, R>, data: D): R =
        visitor.visitExternalPaymentMethod(this, data)

    /**
     * The icon, title and subtitle may each be null, so a display must handle an empty preview.
     */
    @Parcelize
    class ExternalManagementPreview(val icon: Image?, val title: String?, val subtitle: String?) : Parcelable
}
