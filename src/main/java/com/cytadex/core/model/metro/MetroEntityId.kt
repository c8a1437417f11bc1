/*
 * Identifies an entity by its id within a metro, as a value pair that can be sent through an
 * Android Parcel or stored through the ObjectSerializer. Both routes write metroId and then id,
 * and their readers take them back in that same order. The writer and reader of each route must
 * therefore change together.
 */
package com.cytadex.core.model.metro

import android.os.Parcel
import android.os.Parcelable
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

class MetroEntityId(val metroId: String, val id: String) : Parcelable {
    override fun describeContents() = 0

    /**
     * Equality and the hash use both fields, so the same id under two different metros gives two
     * distinct keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetroEntityId) return false

        if (metroId != other.metroId) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = metroId.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "MetroEntityId(metroId=$metroId, id=$id)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(metroId)
        dest.writeString(id)
    }

    class Serializer(clazz: Class<MetroEntityId>) : ObjectSerializer<MetroEntityId>(clazz) {
        /**
         * Only format version 0 is accepted, and writeData produces that layout.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(objectToSerialize: MetroEntityId, target: DataOutput) {
            target.writeString(objectToSerialize.metroId)
            target.writeString(objectToSerialize.id)
        }

        override fun read(source: DataInput, version: Int): MetroEntityId {
            // Arguments are evaluated left to right, so the first string read becomes metroId,
            // matching the write order.
            return MetroEntityId(source.readNonNullString(), source.readNonNullString())
        }
    }

    companion object {

        @JvmField
        val SERIALIZER = Serializer(MetroEntityId::class.java)

        @JvmField
        val CREATOR = object : Parcelable.Creator<MetroEntityId> {
            override fun createFromParcel(parcel: Parcel): MetroEntityId {
                return MetroEntityId(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<MetroEntityId?> {
                return arrayOfNulls(size)
            }
        }
    }
}
