package com.cytadex.transit

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.image.Image
import com.cytadex.network.model.ServerId
import android.location.Location
import geo.LocationProvider
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import ui.ConfigHolder

/**
 * A place the user picks as an origin, destination or stop: what it is, where it came from, its
 * title and subtitle items, its coordinate and image. The eighth and tenth constructor arguments
 * are passed as null by every caller and read by none; they are kept for the callers' argument
 * order.
 */
class LocationDescriptor(
    @JvmField val type: LocationType,
    @JvmField val sourceType: SourceType,
    @JvmField val id: ServerId?,
    @JvmField val externalId: String?,
    var title: String?,
    @JvmField var subtitleItems: List<Any?>?,
    override val location: LatLonE6,
    @JvmField val extra: Any?,
    @JvmField var image: Image?,
    @JvmField val extra2: Any?
) : Parcelable, LocationProvider {

    enum class LocationType { COORDINATE, CURRENT, STOP }

    enum class SourceType { EXTERNAL, GEOCODER, USER_LOCATION }

    val locationType: LocationType
        get() = type

    /** The title under the name favourites and the route resolver use. */
    var name: String?
        get() = title
        set(value) {
            title = value
        }

    val latLon: LatLonE6
        get() = location

    val coordinate: LatLonE6
        get() = location

    /** The straight-line distance in metres from this place to [location]. */
    fun distanceTo(location: Location): Float = this.location.distanceTo(LatLonE6.fromLocation(location))

    /** Names the place in request keys: its type, its id (null for none) and its coordinate. */
    val key: String
        get() = "${type}_${id?.id}_${location.latitudeE6}_${location.longitudeE6}"

    /** The subtitle items, under the name the on-demand pickup resolver copies them by. */
    var subtitle: List<Any?>?
        get() = subtitleItems
        set(value) {
            subtitleItems = value
        }

    /** The first text among the subtitle items: the address line under the title. */
    val addressLine: String?
        get() = subtitleItems?.firstNotNullOfOrNull { (it as? ConfigHolder)?.text }?.toString()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type.ordinal)
        dest.writeInt(sourceType.ordinal)
        dest.writeParcelable(id, flags)
        dest.writeString(externalId)
        dest.writeString(title)
        dest.writeList(subtitleItems)
        dest.writeParcelable(location, flags)
        dest.writeParcelable(image, flags)
    }

    override fun toString(): String = "LocationDescriptor(type=$type, id=$id, title=$title, location=$location)"

    companion object {

        /** A coordinate picked on the map, with no title yet. */
        @JvmStatic
        fun fromLatLon(location: LatLonE6): LocationDescriptor =
            LocationDescriptor(LocationType.COORDINATE, SourceType.USER_LOCATION, null, null, null, null, location, null, null, null)

        @JvmStatic
        fun copyOf(location: LatLonE6): LocationDescriptor = fromLatLon(location)

        /** Stores what the parcel carries but the subtitle items and the image, which stay unset. */
        @JvmField
        val CODER: ObjectSerializer<LocationDescriptor> = object : ObjectSerializer<LocationDescriptor>(LocationDescriptor::class.java) {
            override fun isVersionSupported(version: Int) = version == 0

            override fun read(source: DataInput, version: Int): LocationDescriptor {
                val type = LocationType.entries[source.readInt()]
                val sourceType = SourceType.entries[source.readInt()]
                val id = if (source.readBoolean()) ServerId(source.readInt()) else null
                val externalId = source.readNullableString()
                val title = source.readNullableString()
                val location = LatLonE6.CODER.read(source)
                return LocationDescriptor(type, sourceType, id, externalId, title, null, location, null, null, null)
            }

            override fun writeData(obj: LocationDescriptor, target: DataOutput) {
                target.writeInt(obj.type.ordinal)
                target.writeInt(obj.sourceType.ordinal)
                target.writeBoolean(obj.id != null)
                obj.id?.let { target.writeInt(it.id) }
                target.writeNullableString(obj.externalId)
                target.writeNullableString(obj.title)
                LatLonE6.CODER.write(obj.location, target)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LocationDescriptor> = object : Parcelable.Creator<LocationDescriptor> {
            override fun createFromParcel(source: Parcel): LocationDescriptor {
                val loader = LocationDescriptor::class.java.classLoader
                val type = LocationType.entries[source.readInt()]
                val sourceType = SourceType.entries[source.readInt()]
                val id = source.readParcelable<ServerId>(loader)
                val externalId = source.readString()
                val title = source.readString()
                val subtitleItems = source.readArrayList(loader)
                val location = source.readParcelable<LatLonE6>(loader)!!
                val image = source.readParcelable<Image>(loader)
                return LocationDescriptor(type, sourceType, id, externalId, title, subtitleItems, location, null, image, null)
            }

            override fun newArray(size: Int): Array<LocationDescriptor?> = arrayOfNulls(size)
        }
    }
}
