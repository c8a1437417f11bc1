/*
 * Bundles a trip notification with its stop, line, a source string and an index so the group can
 * cross Parcel boundaries, for example as fragment arguments. The write and the read must handle
 * fields in the same order: notification, stop, line, source, then index. If either side changes,
 * every later field is read from the wrong bytes. Equality and hashing cover all five fields, so
 * two params objects match only when every field is equal.
 */
package com.cytadex.app.home.dashboard.suggestions.notifications

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.app.actions.notifications.TripNotification
import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitStop

class NotificationFragmentParams(
    val notification: TripNotification,
    val stop: TransitStop,
    val line: TransitLine,
    val source: String,
    val index: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationFragmentParams) return false

        return notification == other.notification && stop == other.stop && line == other.line && source == other.source && index == other.index
    }

    /**
     * Uses the usual 31-multiplier fold in the same field order as equals, so objects that are
     * equal always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = notification.hashCode()
        result = 31 * result + stop.hashCode()
        result = 31 * result + line.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + index.hashCode()
        return result
    }

    override fun toString() =
        "NotificationFragmentParams(notification=$notification, stop=$stop, line=$line, source=$source, index=$index)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The notification is written inline without a class header, so createFromParcel must read
        // it with TripNotification.CREATOR and not with readParcelable.
        this.notification.writeToParcel(dest, flags)
        dest.writeParcelable(stop, flags)
        dest.writeParcelable(line, flags)
        dest.writeString(source)
        dest.writeInt(index)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationFragmentParams> = ParamsCreator()
    }

    class ParamsCreator : Parcelable.Creator<NotificationFragmentParams> {
        override fun createFromParcel(parcel: Parcel): NotificationFragmentParams {
            val notification = TripNotification.CREATOR.createFromParcel(parcel)
            // Stop, line and source are non-null properties, so writeToParcel never writes null
            // for them; the !! assertions rely on the parcel having been written by this class.
            val stop = parcel.readParcelable<TransitStop>(NotificationFragmentParams::class.java.classLoader)!!
            val line = parcel.readParcelable<TransitLine>(NotificationFragmentParams::class.java.classLoader)!!
            val source = parcel.readString()!!
            val index = parcel.readInt()
            return NotificationFragmentParams(notification, stop, line, source, index)
        }

        override fun newArray(size: Int): Array<NotificationFragmentParams?> = arrayOfNulls(size)
    }
}
