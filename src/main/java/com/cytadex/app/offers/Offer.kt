/*
 * An offer model that can travel through an Android Parcel, with equality based on the values of
 * all seven fields. writeToParcel and the nested creator must handle the fields in the same order.
 * The creator is exposed as the static CREATOR field, which is where the Parcelable mechanism
 * looks for it.
 */
package com.cytadex.app.offers

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.core.model.image.Image

class Offer(
    val id: String,
    val icon: Image?,
    val name: String?,
    val label: String?,
    val details: String?,
    val expirationDate: Long?,
    val content: OfferContent
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Offer) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (icon != other.icon) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (label != other.label) {
            return false
        }
        if (details != other.details) {
            return false
        }
        if (expirationDate != other.expirationDate) {
            return false
        }
        if (content != other.content) {
            return false
        }
        return true
    }

    /**
     * Folds the fields in declaration order using the usual multiply-by-31 scheme, with 0 for each
     * null field, so offers that are equal under equals also hash alike.
     */
    override fun hashCode(): Int {
        var hashResult = id.hashCode()
        hashResult = 31 * hashResult + (icon?.hashCode() ?: 0)
        hashResult = 31 * hashResult + (name?.hashCode() ?: 0)
        hashResult = 31 * hashResult + (label?.hashCode() ?: 0)
        hashResult = 31 * hashResult + (details?.hashCode() ?: 0)
        hashResult = 31 * hashResult + (expirationDate?.hashCode() ?: 0)
        hashResult = 31 * hashResult + content.hashCode()
        return hashResult
    }

    override fun toString(): String {
        return "Offer(id=$id, icon=$icon, name=$name, label=$label, details=$details, expirationDate=$expirationDate, content=$content)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeParcelable(icon, flags)
        dest.writeString(name)
        dest.writeString(label)
        dest.writeString(details)
        // A nullable Long has no direct parcel form, so an int marker is written first: 0 alone
        // means null, and 1 is followed by the long value.
        if (expirationDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(expirationDate)
        }
        dest.writeParcelable(content, flags)
    }

    class OfferCreator : Parcelable.Creator<Offer> {
        override fun createFromParcel(parcel: Parcel): Offer {
            // Reads the values back in the exact order writeToParcel wrote them. The !! on id and
            // content throws if the parcel held null in either slot.
            return Offer(
                parcel.readString()!!,
                parcel.readParcelable<Image>(Offer::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readParcelable<OfferContent>(Offer::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<Offer?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Offer> = OfferCreator()
    }
}
