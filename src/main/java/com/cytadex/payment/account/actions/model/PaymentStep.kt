package com.cytadex.payment.account.actions.model

import android.os.Parcel
import android.os.Parcelable

import androidx.datastore.preferences.protobuf.l_2

import com.cytadex.util.CurrencyAmount

/**
 * @property contextId The context id of this payment.
 * @property analyticKey The analytic key of this step.
 * @property identifier An identifier of this step.
 * @property header An optional header of this step.
 * @property products A list of payment products of this step.
 * @property disclaimerHtml An optional HTML disclaimer of this step.
 * @property confirmButtonCaption The confirm payment button's caption.
 * @property paymentInfo Information about the payment that will be made in this step.
 * @property totalPrice An optional total price of this payment step.
 */
data class PaymentStep(
    val contextId: String,
    val analyticKey: String,
    val identifier: String,
    val header: String?,
    val products: ArrayList<PaymentProduct>,
    val disclaimerHtml: String?,
    val confirmButtonCaption: String,
    val paymentInfo: AccountFlowPaymentInfo,
    val totalPrice: CurrencyAmount?
) : l_2(0), Parcelable {

    /**
     * Fields are positional in the parcel, so this write order must match the read order in
     * createFromParcel exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contextId)
        parcel.writeString(analyticKey)
        parcel.writeString(identifier)
        parcel.writeString(header)

        // The count is written before the items so the reader knows how many product records
        // follow. Each product is written inline with no null marker.
        parcel.writeInt(products.size)
        for (product in products) {
            product.writeToParcel(parcel, flags)
        }

        parcel.writeString(disclaimerHtml)
        parcel.writeString(confirmButtonCaption)
        // Written inline with no presence flag, so paymentInfo must never be null here.
        paymentInfo.writeToParcel(parcel, flags)
        // writeParcelable records a null marker, so a missing total price round-trips as null.
        parcel.writeParcelable(totalPrice, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentStep> = object : Parcelable.Creator<PaymentStep> {
            override fun createFromParcel(parcel: Parcel): PaymentStep {
                // These fields are required: a null string in the parcel makes the !! throw
                // NullPointerException.
                val contextId = parcel.readString()!!
                val analyticKey = parcel.readString()!!
                val identifier = parcel.readString()!!
                val header = parcel.readString()

                // The count read here decides how many product records are consumed. For example,
                // a count of 3 reads three PaymentProduct records in a row before the disclaimer.
                val productsSize = parcel.readInt()
                val products = ArrayList<PaymentProduct>(productsSize)
                for (i in 0..<productsSize) {
                    val product = PaymentProduct.CREATOR.createFromParcel(parcel)
                    products.add(product)
                }

                val disclaimerHtml = parcel.readString()
                val confirmButtonCaption = parcel.readString()!!
                val paymentInfo = AccountFlowPaymentInfo.CREATOR.createFromParcel(parcel)
                // PaymentStep's class loader is used to resolve the CurrencyAmount class stored by
                // writeParcelable.
                val totalPrice = parcel.readParcelable<CurrencyAmount>(PaymentStep::class.java.classLoader)

                return PaymentStep(
                    contextId = contextId,
                    analyticKey = analyticKey,
                    identifier = identifier,
                    header = header,
                    products = products,
                    disclaimerHtml = disclaimerHtml,
                    confirmButtonCaption = confirmButtonCaption,
                    paymentInfo = paymentInfo,
                    totalPrice = totalPrice
                )
            }

            override fun newArray(size: Int): Array<out PaymentStep?> {
                return arrayOfNulls(size)
            }
        }
    }
}
