/*
 * Records an itinerary together with its planner time and creation time. It is passed between
 * components as a Parcel and saved through ObjectSerializer. Both formats write the creation time,
 * then the time, then the itinerary, and the readers expect that order. The serializer writes
 * version 1 and still reads version 0, which stored the fields in another order.
 */
package com.cytadex.app.history.itinerary

import android.os.Parcel
import android.os.Parcelable
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import com.cytadex.app.suggestedroutes.TripPlanOptions
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.tripplanner.TripPlannerTime

data class LatestItineraryItem(
    @JvmField val creationTime: Long,
    @JvmField val time: TripPlannerTime,
    @JvmField val itinerary: Itinerary
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(creationTime)
        dest.writeParcelable(time, flags)
        dest.writeParcelable(itinerary, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatestItineraryItem> = ItemCreator()

        @JvmField
        val SERIALIZER: Serializer = Serializer()
    }

    class ItemCreator : Parcelable.Creator<LatestItineraryItem> {
        /**
         * Reads in the order writeToParcel wrote; a null time or itinerary throws
         * NullPointerException.
         */
        override fun createFromParcel(src: Parcel) = LatestItineraryItem(
            src.readLong(),
            src.readParcelable(LatestItineraryItem::class.java.classLoader)!!,
            src.readParcelable(LatestItineraryItem::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<LatestItineraryItem?> = arrayOfNulls(size)
    }

    class Serializer: ObjectSerializer<LatestItineraryItem>(1, LatestItineraryItem::class.java) {
        /**
         * Only versions 0 and 1 are reported as supported.
         */
        override fun isVersionSupported(version: Int) = version in 0..1

        override fun read(src: DataInput, version: Int): LatestItineraryItem {
            return if (version == 1) {
                LatestItineraryItem(
                    src.readLong(),
                    TripPlannerTime.READER.read(src)!!,
                    Itinerary.READER.read(src)!!
                )
            } else {
                // Version 0 kept the time inside the trip plan options.
                val tripPlanOptions = src.readObject(TripPlanOptions.READER)
                val itinerary = src.readObject(Itinerary.READER)
                // In version 0 the creation time came after the itinerary instead of first.
                val time = src.readLong()
                LatestItineraryItem(time, tripPlanOptions.getTime(), itinerary!!)
            }
        }

        /**
         * The field order here must match the version 1 branch of read.
         */
        override fun writeData(obj: LatestItineraryItem, dst: DataOutput) {
            dst.writeLong(obj.creationTime)
            TripPlannerTime.WRITER.write(obj.time, dst)
            Itinerary.WRITER.write(obj.itinerary, dst)
        }
    }
}
