/*
 * Carries the missing-steps message across a Parcel by writing it as one byte array with
 * toServerData and reading it back in CREATOR with tryParseServerData.
 */
package com.cytadex.payment.registration

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.data.tripplan.itinerary.utils.toServerData
import com.cytadex.data.tripplan.itinerary.utils.tryParseServerData
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationSteps

/**
 * The registration steps that the server reports missing from the payment account, handed to the
 * registration screen; parcelled as the server's bytes.
 */
class PaymentRegistrationInstructions(val missingSteps: MVMissingPaymentRegistrationSteps) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(missingSteps.toServerData())
    }

    /**
     * Equality and hash rest on missingSteps alone, so equal messages give equal instructions.
     */
    override fun equals(other: Any?): Boolean =
        other is PaymentRegistrationInstructions && missingSteps == other.missingSteps

    override fun hashCode(): Int = missingSteps.hashCode()

    companion object CREATOR : Parcelable.Creator<PaymentRegistrationInstructions> {
        // An unparsable array yields an empty steps message instead of failing; the !! requires
        // that an array was written.
        override fun createFromParcel(source: Parcel): PaymentRegistrationInstructions =
            PaymentRegistrationInstructions(
                MVMissingPaymentRegistrationSteps::class.tryParseServerData(source.createByteArray()!!)
                    ?: MVMissingPaymentRegistrationSteps()
            )

        override fun newArray(size: Int): Array<PaymentRegistrationInstructions?> = arrayOfNulls(size)
    }
}
