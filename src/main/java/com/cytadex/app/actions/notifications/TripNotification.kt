/*
 * Holds a stop, a line and two timestamps as a value type that Android can pass in a Parcel.
 * Equality and hashing use all four fields. writeToParcel and ParcelCreator must keep the same
 * field order so that a parcel rebuilds an equal object.
 */
package com.cytadex.app.actions.notifications

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.network.model.ServerId

/**
 * Holds details for regular trips suggestions notification.
 * @param stopId   ID of the notification`stop`.
 * @param lineId   ID of the notification`line`.
 * @param activationTime A timestamp for when the notification was activated.
 * @param expirationTime A timestamp for when the notification expires.
 */
class TripNotification(
    val stopId: ServerId, val lineId: ServerId,
    val activationTime: Long, val expirationTime: Long
) : Parcelable {

    /**
     * Two notifications are equal only when all four fields match, checked in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TripNotification) return false

        if (stopId != other.stopId) return false
        if (lineId != other.lineId) return false
        if (activationTime != other.activationTime) return false
        if (expirationTime != other.expirationTime) return false

        return true
    }

    /**
     * Folds the fields with the usual 31 multiplier; Long.hashCode xors the high and low 32 bits,
     * so activationTime 5 adds 5 after the multiply.
     */
    override fun hashCode(): Int {
        var result = stopId.hashCode()
        result = 31 * result + lineId.hashCode()
        result = 31 * result + activationTime.hashCode()
        result = 31 * result + expirationTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "TripNotification(stopId=$stopId, lineId=$lineId, activationTime=$activationTime, expirationTime=$expirationTime)"
    }

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    override fun describeContents(): Int = 0

    /**
     * Field order here is stop, line, activation, expiration, and createFromParcel reads in
     * exactly that order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(stopId, flags)
        dest.writeParcelable(lineId, flags)
        dest.writeLong(activationTime)
        dest.writeLong(expirationTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripNotification> = ParcelCreator()
    }

    /**
     * Restores [TripNotification] instances from a [Parcel].
     */
    class ParcelCreator : Parcelable.Creator<TripNotification> {
        /**
         * A null id read back from the parcel throws here because of the !! operator.
         */
        override fun createFromParcel(parcel: Parcel): TripNotification {
            return TripNotification(
                parcel.readParcelable<ServerId>(TripNotification::class.java.classLoader)!!,
                parcel.readParcelable<ServerId>(TripNotification::class.java.classLoader)!!,
                parcel.readLong(), parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<TripNotification?> {
            return arrayOfNulls(size)
        }
    }
}
