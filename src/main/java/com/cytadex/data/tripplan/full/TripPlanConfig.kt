/*
 * Holds the ordered list of sections for a trip plan and gives it two encodings: an
 * ObjectSerializer coder for the binary DataInput/DataOutput format, which accepts only version 0,
 * and Parcelable for Android parcels. Both encodings hand each section to TripPlanSection's
 * matching coder, so a config reads back only if every section does.
 */
package com.cytadex.data.tripplan.full

import android.os.Parcel
import android.os.Parcelable
import java.io.IOException
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

data class TripPlanConfig(
    val sections: List<TripPlanSection>
) : Parcelable {
    class TripPlanConfigCoder(type: Class<TripPlanConfig>) : ObjectSerializer<TripPlanConfig>(type) {
        override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        @Throws(IOException::class)
        override fun read(`in`: DataInput, version: Int): TripPlanConfig {
            val sections = `in`.readNonNullCollectionNonNull(TripPlanSection.CODER)
            return TripPlanConfig(sections)
        }

        @Throws(IOException::class)
        override fun writeData(tripPlanConfig: TripPlanConfig, out: DataOutput) {
            out.writeCollection(tripPlanConfig.sections, TripPlanSection.CODER)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The layout is the section count followed by each section's own parcel block, which
        // createFromParcel reads in exactly this order; for example, two sections write 2 and then
        // two blocks.
        dest.writeInt(sections.size)
        for (section in sections) {
            section.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CODER: TripPlanConfigCoder = TripPlanConfigCoder(TripPlanConfig::class.java)

        @JvmField
        val CREATOR: Parcelable.Creator<TripPlanConfig> = object : Parcelable.Creator<TripPlanConfig> {
            override fun createFromParcel(source: Parcel): TripPlanConfig {
                // The count read first sizes the list and bounds the loop, and a count of zero
                // yields an empty config.
                val sectionsSize: Int = source.readInt()
                val sections = ArrayList<TripPlanSection>(sectionsSize)
                for (i in 0 until sectionsSize) {
                    sections.add(TripPlanSection.CREATOR.createFromParcel(source))
                }
                return TripPlanConfig(sections)
            }

            override fun newArray(size: Int): Array<TripPlanConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
