/*
 * Describes one section of a trip plan: the kind of results it holds, how they may be sorted, its
 * heading text, a display cap, a group-collapse flag and optional branding colors and images. A
 * section and its branding can each be written through an ObjectSerializer coder, which accepts
 * only version 0, or as an Android Parcel. Each pair of write and read methods must handle the
 * fields in the same order. Equality and hashing use the id alone, so two sections count as the
 * same entry whenever their ids match.
 */
package com.cytadex.data.tripplan.full

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.core.model.image.ImagePair
import com.cytadex.core.model.image.ImageSerializer
import com.cytadex.core.model.image.PersistentImage
import java.io.IOException
import serialization.DataInput
import serialization.DataOutput
import serialization.EnumSerializer
import serialization.ObjectSerializer

data class TripPlanSection(
    val id: String,
    val type: SectionType,
    val sortType: SortType?,
    val text: String,
    val maxItemsToDisplay: Int,
    val collapseByGroupKey: Boolean,
    val branding: SectionBranding?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parcel layout is id, type name, a sortType presence flag (1 or 0) followed by the
        // name only when present, text, maxItemsToDisplay, the collapse flag as 1 or 0, then a
        // branding presence flag followed by its fields; CREATOR reads the same sequence.
        dest.writeString(id)
        // Enum values travel by name, and createFromParcel maps them back with valueOf, which
        // throws IllegalArgumentException for a name that no constant has.
        dest.writeString(type.name)
        dest.writeInt(if(sortType == null) 0 else 1)
        if (sortType != null) {
            dest.writeString(sortType.name)
        }
        dest.writeString(text)
        dest.writeInt(maxItemsToDisplay)
        dest.writeInt(if(collapseByGroupKey) 1 else 0)
        dest.writeInt(if (branding == null) 0 else 1)
        // The safe call writes nothing when branding is null, which matches the 0 flag written
        // just above.
        branding?.writeToParcel(dest, flags)
    }

    enum class SectionType {
        UNSPECIFIED,
        SUGGESTED_ROUTES,
        CARPOOL,
        BICYCLE,
        BICYCLE_RENTAL,
        GO_GREEN,
        EVENTS,
        NO_GROUPING,
        FLEX_TIME;

        class SectionTypeCoder(type: Class<SectionType>, values: Array<SectionType>) :
            EnumSerializer<SectionType>(type, values)

        companion object {
            /**
             * Lists all nine constants in declaration order as the values this enum coder is built
             * from.
             */
            @JvmField
            val Coder: SectionTypeCoder = SectionTypeCoder(
                SectionType::class.java,
                arrayOf(
                    UNSPECIFIED,
                    SUGGESTED_ROUTES,
                    CARPOOL,
                    BICYCLE,
                    BICYCLE_RENTAL,
                    GO_GREEN,
                    EVENTS,
                    NO_GROUPING,
                    FLEX_TIME
                )
            )
        }

    }

    enum class SortType {
        NO_CLIENT_SORTING,
        PRICE,
        DURATION,
        EMISSION,
        LEAST_WALKING,
        LEAST_TRANSFERS,
        EARLIEST_DEPARTURE,
        EARLIEST_ARRIVAL;

        class SortTypeCoder(type: Class<SortType>, values: Array<SortType>) :
            EnumSerializer<SortType>(type, values)

        companion object {
            /**
             * Lists all eight constants in declaration order as the values this enum coder is
             * built from.
             */
            @JvmField
            val Coder: SortTypeCoder = SortTypeCoder(
                SortType::class.java,
                arrayOf(
                    NO_CLIENT_SORTING,
                    PRICE,
                    DURATION,
                    EMISSION,
                    LEAST_WALKING,
                    LEAST_TRANSFERS,
                    EARLIEST_DEPARTURE,
                    EARLIEST_ARRIVAL
                )
            )
        }
    }

    /**
     * Optional styling for a section: two ARGB colors plus an optional backdrop image pair and
     * logo, with its own coder and parcel form.
     */
    data class SectionBranding(
        val backgroundColorArgb: Int,
        val nameColorArgb: Int,
        val backdropImagePair: ImagePair?,
        val logo: PersistentImage?
    ) : Parcelable {
        class SectionBrandingCoder(type: Class<SectionBranding>) : ObjectSerializer<SectionBranding>(type) {
            override fun isVersionSupported(version: Int): Boolean {
                return version == 0
            }

            @Throws(IOException::class)
            override fun read(`in`: DataInput, version: Int): SectionBranding {
                // The read order mirrors writeData: the two color ints, then the nullable backdrop
                // pair, then the nullable logo; the casts narrow what readNullableObject returns.
                val backgroundColorArgb = `in`.readInt()
                val nameColorArgb = `in`.readInt()
                val backDropPair = `in`.readNullableObject(ImagePair.serializer) as ImagePair?
                val logo = `in`.readNullableObject(ImageSerializer.CODER) as PersistentImage?
                return SectionBranding(backgroundColorArgb, nameColorArgb, backDropPair, logo)
            }

            @Throws(IOException::class)
            override fun writeData(sectionBranding: SectionBranding, out: DataOutput) {
                out.writeInt(sectionBranding.backgroundColorArgb)
                out.writeInt(sectionBranding.nameColorArgb)
                out.writeNullableObject(sectionBranding.backdropImagePair, ImagePair.serializer)
                out.writeNullableObject(sectionBranding.logo, ImageSerializer.CODER)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(backgroundColorArgb)
            dest.writeInt(nameColorArgb)
            // writeParcelable records a null as well as a value, so absent images come back as
            // null; createFromParcel reads them in this order with this class's class loader.
            dest.writeParcelable(backdropImagePair, flags)
            dest.writeParcelable(logo, flags)
        }

        companion object {
            @JvmField
            val CODER: SectionBrandingCoder = SectionBrandingCoder(SectionBranding::class.java)

            @JvmField
            val CREATOR: Parcelable.Creator<SectionBranding> =
                object : Parcelable.Creator<SectionBranding> {
                    override fun createFromParcel(source: Parcel): SectionBranding {
                        return SectionBranding(
                            source.readInt(),
                            source.readInt(),
                            source.readParcelable(SectionBranding::class.java.classLoader),
                            source.readParcelable(SectionBranding::class.java.classLoader)
                        )
                    }

                    override fun newArray(size: Int): Array<SectionBranding?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    class TripPlanSectionCoder(type: Class<TripPlanSection>) : ObjectSerializer<TripPlanSection>(type) {
        override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        @Throws(IOException::class)
        override fun read(`in`: DataInput, version: Int): TripPlanSection {
            // Fields are read in exactly the order writeData writes them, so changing one side
            // alone misaligns every field after the change.
            val id = `in`.readNonNullString()
            val type = SectionType.Coder.read(`in`)
            val sortType = `in`.readNullableObject(SortType.Coder)
            val text = `in`.readNonNullString()
            val maxItemsToDisplay = `in`.readInt()
            val collapseByGroupKey = `in`.readBoolean()
            val branding = `in`.readNullableObject(SectionBranding.CODER)
            return TripPlanSection(
                id,
                type,
                sortType,
                text,
                maxItemsToDisplay,
                collapseByGroupKey,
                branding
            )
        }

        @Throws(IOException::class)
        override fun writeData(tripPlanSection: TripPlanSection, out: DataOutput) {
            out.writeString(tripPlanSection.id)
            out.writeNonNullObject(tripPlanSection.type, SectionType.Coder)
            // sortType and branding are written as nullable objects and read back with
            // readNullableObject, so either may be absent.
            out.writeNullableObject(tripPlanSection.sortType, SortType.Coder)
            out.writeString(tripPlanSection.text)
            out.writeInt(tripPlanSection.maxItemsToDisplay)
            out.writeBoolean(tripPlanSection.collapseByGroupKey)
            out.writeNullableObject(tripPlanSection.branding, SectionBranding.CODER)
        }
    }

    /**
     * Only the id is compared: two sections with id "a" but different text or type are equal, so a
     * set or map keeps just one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripPlanSection) return false

        return id == other.id
    }

    /**
     * Hashes the id alone so that the hash stays consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {
        @JvmField
        val CODER: TripPlanSectionCoder = TripPlanSectionCoder(TripPlanSection::class.java)

        @JvmField
        val CREATOR: Parcelable.Creator<TripPlanSection> =
            object : Parcelable.Creator<TripPlanSection> {
                // The presence flags are consumed inline: readInt() == 0 means the optional value
                // was never written, so the field becomes null without reading further; the !! on
                // required strings throws if the parcel holds null there.
                override fun createFromParcel(source: Parcel): TripPlanSection {
                    return TripPlanSection(
                        source.readString()!!,
                        SectionType.valueOf(source.readString()!!),
                        if (source.readInt() == 0) null else SortType.valueOf(source.readString()!!),
                        source.readString()!!,
                        source.readInt(),
                        source.readInt() != 0,
                        if (source.readInt() == 0) null else SectionBranding.CREATOR.createFromParcel(
                            source
                        )
                    )
                }

                override fun newArray(size: Int): Array<TripPlanSection?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
