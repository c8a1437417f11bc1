/*
 * Holds the data for the confirmation step of an entrance activation and lets it cross Parcel
 * boundaries. writeToParcel and CREATOR must keep the same field order, because the parcel is read
 * back by position.
 */
package com.cytadex.app.mot.model

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.network.model.ServerId

/**
 * An [MotEntranceActivationStep] for displaying confirmation UI.
 *
 * @property aodsStopId - optional; the [ServerId] of a stop.
 * @param activationPrice - optional; the price for activation.
 */
class MotConfirmationStep(
    val nearestStationInfo: MotNearestStationInfo,
    val aodsStopId: ServerId?,
    val activationPrice: MotActivationPrice?,
    val isOffline: Boolean,
    val isRecurring: Boolean,
) : MotEntranceActivationStep {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(nearestStationInfo, flags)
        dest.writeParcelable(aodsStopId, flags)
        dest.writeParcelable(activationPrice, flags)
        // Booleans are stored as ints, with 1 for true and 0 for false; reading treats any nonzero
        // value as true.
        dest.writeInt(if (isOffline) 1 else 0)
        dest.writeInt(if (isRecurring) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MotConfirmationStep> {
            // Only nearestStationInfo is forced non-null with !!, so a parcel without it throws.
            // aodsStopId and activationPrice may come back null.
            override fun createFromParcel(parcel: Parcel): MotConfirmationStep = MotConfirmationStep(
                nearestStationInfo = parcel.readParcelable(MotConfirmationStep::class.java.classLoader)!!,
                aodsStopId = parcel.readParcelable(MotConfirmationStep::class.java.classLoader),
                activationPrice = parcel.readParcelable(MotConfirmationStep::class.java.classLoader),
                isOffline = parcel.readInt() != 0,
                isRecurring = parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<MotConfirmationStep?> = arrayOfNulls(size)
        }
    }

}
