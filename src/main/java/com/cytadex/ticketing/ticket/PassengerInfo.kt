/*
 * Holds a passenger's optional first and last names and can be written to an Android Parcel or
 * through an ObjectSerializer at version 0. Both paths write the first name and then the last name
 * as strings, and read them back in that same order. Changing the order on one side alone would
 * swap the names.
 */
package com.cytadex.ticketing.ticket

import android.os.Parcel
import android.os.Parcelable
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

data class PassengerInfo(
    val firstName: String?,
    val lastName: String?
) : Parcelable {

    /**
     * Built once, on first access. For example, ("Ana", null) gives "Ana", (null, "Ruiz") gives
     * "Ruiz" with no leading space, ("Ana", "Ruiz") gives "Ana Ruiz", and two nulls give null
     * because the empty result is dropped.
     */
    val fullName by lazy { buildString {
        firstName?.let { append(it) }
        lastName?.let {
            if (firstName != null) append(" ")
            append(it)
        }
    }.takeUnless { it.isEmpty() }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PassengerInfo> = PassengerInfoCreator()
        @JvmField
        val serializer = PassengerInfoSerializer(0, PassengerInfo::class.java)
    }

    class PassengerInfoCreator : Parcelable.Creator<PassengerInfo> {
        /**
         * Reads the names in the same order that writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel): PassengerInfo = PassengerInfo(
            firstName = parcel.readString(),
            lastName = parcel.readString(),
        )

        override fun newArray(size: Int): Array<PassengerInfo?> = arrayOfNulls(size)
    }

    class PassengerInfoSerializer(
        targetVersion: Int,
        targetClass: Class<*>
    ) : ObjectSerializer<PassengerInfo>(targetVersion, targetClass) {
        /**
         * Only version 0 is accepted, which matches the version the companion object passes to
         * this serializer.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun read(source: DataInput, version: Int): PassengerInfo = PassengerInfo(
            firstName = source.readString(),
            lastName = source.readString()
        )

        override fun writeData(obj: PassengerInfo, target: DataOutput) {
            target.writeString(obj.firstName)
            target.writeString(obj.lastName)
        }
    }
}
