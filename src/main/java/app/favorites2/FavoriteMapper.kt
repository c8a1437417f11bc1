/*
 * Converts favourites between stored data entities and the app model. Stops and line groups become
 * a parsed server id plus a source, and favourite locations and coordinate routes are stored as a
 * coordinate plus a list of text lines. Location descriptors are the shared in-memory form: stored
 * coordinates and transit stops are turned into descriptors, and descriptors are split back into a
 * coordinate with a name line and an address line when saving. Image conversion looks up resource
 * names and ids through the ImageCoders singleton and turns any thrown failure into null. The
 * object holds no state of its own.
 */
package app.favorites2

import android.content.Context
import com.cytadex.app.useraccount.manager.favorites.FavoriteLineGroup
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.app.useraccount.manager.favorites.FavoriteStop
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.image.BarcodeImage
import com.cytadex.core.model.image.PersistentImage
import com.cytadex.core.model.image.PersistentLocalImage
import com.cytadex.core.model.image.RemoteImage as PersistentRemoteImage
import com.cytadex.core.model.image.UriImage as PersistentUriImage
import com.cytadex.data.favorites.FavoriteSource as DataFavoriteSource
import com.cytadex.data.favorites.linegroup.FavoriteLineGroup as FavoriteLineGroupEntity
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.data.favorites.routes.FavoriteCoordinateRoute
import com.cytadex.data.favorites.routes.FavoriteRouteLocation
import com.cytadex.data.favorites.routes.FavoriteStopRoute
import com.cytadex.data.favorites.routes.LocationRouteStop
import com.cytadex.data.favorites.routes.RouteStop
import com.cytadex.data.favorites.routes.TransportRouteStop
import com.cytadex.tripplanner.TripPlannerIntermediateLocation
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType
import com.cytadex.tripplanner.TripPlannerIntermediateRoute
import com.cytadex.tripplanner.TripPlannerRouteSequenceStep
import com.cytadex.tripplanner.TripPlannerTransportType
import com.cytadex.data.favorites.stop.FavoriteStop as FavoriteStopEntity
import com.cytadex.image.ImageCoders
import com.cytadex.core.model.image.Image
import com.cytadex.core.model.image.QrCodeImage
import com.cytadex.core.model.image.RemoteImage
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.core.model.image.UriImage
import com.cytadex.network.model.ServerId
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R
import metro.TransitStop as TransitStopEntity
import ui.ConfigHolder
import util.LocationPair
import com.cytadex.commons.utils.StringUtils2 as StringUtils

object FavoriteMapper {
    @JvmStatic
    fun toFavoriteStop(favoriteStop: FavoriteStopEntity): FavoriteStop {
        // Only the parsed server id and the mapped source reach the model; no other field of the
        // stored stop is carried over.
        val serverId = ServerId.parse(favoriteStop.stop.id)
        val source: FavoriteSource = toModelSource(favoriteStop.source)
        return FavoriteStop(serverId, source)
    }

    @JvmStatic
    fun toFavoriteLineGroup(favoriteLine: FavoriteLineGroupEntity): FavoriteLineGroup {
        val serverId = ServerId.parse(favoriteLine.lineGroup.id)
        val source: FavoriteSource = toModelSource(favoriteLine.source)
        return FavoriteLineGroup(serverId, source)
    }

    /**
     * MANUAL and AUTOMATIC map to the model values of the same name, and every other data value
     * becomes UNKNOWN.
     */
    @JvmStatic
    fun toModelSource(source: DataFavoriteSource): FavoriteSource {
        return when (source) {
            DataFavoriteSource.MANUAL -> FavoriteSource.MANUAL
            DataFavoriteSource.AUTOMATIC -> FavoriteSource.AUTOMATIC
            else -> FavoriteSource.UNKNOWN
        }
    }

    /**
     * This is the inverse of toModelSource: MANUAL and AUTOMATIC survive a round trip, and
     * anything else comes back as UNKNOWN.
     */
    @JvmStatic
    fun toDataSource(source: FavoriteSource): DataFavoriteSource {
        return when (source) {
            FavoriteSource.MANUAL -> DataFavoriteSource.MANUAL
            FavoriteSource.AUTOMATIC -> DataFavoriteSource.AUTOMATIC
            else -> DataFavoriteSource.UNKNOWN
        }
    }

    /** Uses the known stop matching the descriptor's id, otherwise falls back to its coordinate and lines. */
    @JvmStatic
    fun toFavoriteRouteLocation(stops: Map<String, TransitStopEntity>, descriptor: LocationDescriptor): FavoriteRouteLocation {
        val id = descriptor.id
        // The lookup key is the id's value converted with toString(), so the map must be keyed the
        // same way; for example, a value of 123 is looked up as "123".
        val stop = if (id != null) stops[id.value.toString()] else null
        if (stop != null) {
            return FavoriteStopRoute(stop)
        }
        // A descriptor with no id, or with an id missing from the map, is kept as its coordinate
        // plus its name and address lines.
        val coordinateAndLines = toCoordinateAndLines(descriptor)
        return FavoriteCoordinateRoute(coordinateAndLines.first, coordinateAndLines.second)
    }

    @JvmStatic
    fun toLocationDescriptor(context: Context, favoriteRoute: FavoriteRouteLocation): LocationDescriptor {
        if (favoriteRoute is FavoriteCoordinateRoute) {
            // Coordinate routes carry no image, so the rebuilt descriptor has a null image.
            return createCoordinateDescriptor(favoriteRoute.coordinate, favoriteRoute.lines, null)
        }
        // Any route that is not a coordinate route is treated as a stop route; another subtype
        // would make this cast throw.
        val stop = (favoriteRoute as FavoriteStopRoute).stop
        return toStopLocationDescriptor(context, stop)
    }

    /**
     * The entity's coordinate and address lines become the descriptor, together with its converted
     * image; the entity's name is not part of the result.
     */
    @JvmStatic
    fun toLocationDescriptor(context: Context, location: FavoriteLocationEntity): LocationDescriptor =
        createCoordinateDescriptor(location.coordinate, location.addressLines, toImage(location.image))

    /** A step of a favourite route as a step of the trip planner's route sequence. */
    @JvmStatic
    fun toTripPlannerRouteStop(context: Context, step: RouteStop): TripPlannerRouteSequenceStep = when (step) {
        is TransportRouteStop -> TripPlannerIntermediateRoute(TripPlannerTransportType.valueOf(step.transportType.name))
        is LocationRouteStop -> TripPlannerIntermediateLocation(toLocationDescriptor(context, step.location),
            TripPlannerIntermediateLocationType.valueOf(step.type.name))
    }

    /** @return a simple descriptor with just the basic info. */
    @JvmStatic
    fun toStopLocationDescriptor(context: Context, stop: TransitStopEntity): LocationDescriptor {
        // Stop descriptors have the EXTERNAL source and the stop's parsed id, unlike the
        // USER_LOCATION descriptors built for coordinates.
        val type = LocationDescriptor.LocationType.STOP
        val source = LocationDescriptor.SourceType.EXTERNAL
        val id = ServerId.parse(stop.id)
        val name = stop.name
        val code = stop.code
        val hasCode = !StringUtils.isEmpty(code)
        // Wheelchair access is read from bit 0 of the amenities mask: a mask of 5 (binary 101)
        // sets it, while a mask of 4 does not.
        val hasWheelchair = (stop.amenities.mask and 1) != 0
        // The subtitle holds the stop-code text and the wheelchair icon; the dot delimiter is
        // added only when both are present, and the subtitle is null when neither is.
        val subtitle: List<ConfigHolder>?
        if (hasCode && hasWheelchair) {
            subtitle = listOf(
                ConfigHolder(context.getString(R.string.android_stop_id, code), null),
                ConfigHolder(context.getString(R.string.string_list_delimiter_dot), null),
                ConfigHolder(ResourceImage(R.drawable.ic_wheelchair_spannable_16_on_surface), null)
            )
        } else if (hasCode) {
            subtitle = listOf(
                ConfigHolder(context.getString(R.string.android_stop_id, code), null)
            )
        } else if (hasWheelchair) {
            subtitle = listOf(
                ConfigHolder(ResourceImage(R.drawable.ic_wheelchair_spannable_16_on_surface), null)
            )
        } else {
            subtitle = null
        }
        val location = stop.location
        val latLonE6 = com.cytadex.commons.geo.LatLonE6(location.latitudeE6, location.longitudeE6)
        val image = toImage(stop.image)
        return LocationDescriptor(type, source, id, null, name, subtitle, latLonE6, null, image, null)
    }

    @JvmStatic
    fun createCoordinateDescriptor(coordinate: LatLonE6, lines: List<String>, image: Image?): LocationDescriptor {
        // The first line becomes the title and any further lines become subtitle pieces. For
        // example, ["Home", "Main St 1", "Apt 2"] gives the title "Home" and two subtitles, a
        // single line gives a null subtitle list, and an empty list leaves both null.
        val n = lines.size
        val title = if (n == 0) null else lines[0]
        val subTitles = if (n < 2) null else ArrayList<ConfigHolder>()
        if (subTitles != null) for (i in 1 until n) subTitles.add(ConfigHolder(lines[i], null))
        val type = LocationDescriptor.LocationType.COORDINATE
        val source = LocationDescriptor.SourceType.USER_LOCATION
        // With a null id and the COORDINATE type, isStopDescriptor returns false for these
        // descriptors.
        val id: ServerId? = null
        val latLonE6 = com.cytadex.commons.geo.LatLonE6(coordinate.latitudeE6, coordinate.longitudeE6)
        return LocationDescriptor(type, source, id, null, title, subTitles, latLonE6, null, image, null)
    }

    @JvmStatic
    fun toCoordinateAndLines(descriptor: LocationDescriptor): LocationPair<LatLonE6, List<String>> {
        val descriptorCoordinate = descriptor.coordinate
        val coordinate = LatLonE6(descriptorCoordinate.latitudeE6, descriptorCoordinate.longitudeE6)
        // The list holds the name and then the address line, skipping whichever is null, so it has
        // 0 to 2 entries. A descriptor with a null name and an address "X" gives ["X"], which
        // createCoordinateDescriptor would later use as the title.
        val lines: MutableList<String> = ArrayList(2)
        val name = descriptor.name
        if (name != null) lines.add(name)
        val addressLine = descriptor.addressLine
        if (addressLine != null) lines.add(addressLine)
        return LocationPair(coordinate, lines)
    }

    @JvmStatic
    fun isStopDescriptor(descriptor: LocationDescriptor): Boolean {
        // Both conditions are needed: a STOP descriptor without an id can't be matched to a known
        // stop.
        return LocationDescriptor.LocationType.STOP == descriptor.locationType && null != descriptor.id
    }

    @JvmStatic
    fun toFavoriteLocation(locationEntity: FavoriteLocationEntity): FavoriteLocation {
        // The descriptor is built the same way as in the entity overload of toLocationDescriptor;
        // the entity's name travels next to it in the model.
        val descriptor = createCoordinateDescriptor(locationEntity.coordinate, locationEntity.addressLines, toImage(locationEntity.image))
        val source = toModelSource(locationEntity.source)
        return FavoriteLocation(descriptor, source, locationEntity.name)
    }

    @JvmStatic
    fun toPersistentLocation(location: FavoriteLocation, createdTimestamp: Long): FavoriteLocationEntity {
        val name = location.name
        val descriptor = location.descriptor
        val coordinateAndLines = toCoordinateAndLines(descriptor)
        val source = toDataSource(location.source)
        val image = toPersistentImage(descriptor.image)
        return FavoriteLocationEntity(createdTimestamp, coordinateAndLines.first, coordinateAndLines.second, source, name, image)
    }

    /**
     * Each known image kind maps to its persistent form. A resource image is stored under the name
     * that ImageCoders gives its resource id, and null or any other kind yields null.
     */
    @JvmStatic
    fun toPersistentImage(image: Image?): PersistentImage? {
        try {
            when (image) {
                // A null image matches this empty branch and falls through to return null.
                null -> {}
                is RemoteImage -> return PersistentRemoteImage(image.data, image.tags)
                is ResourceImage -> {
                    val name = ImageCoders.getInstance().imageNames.getName(image.resId)
                    return PersistentLocalImage(name, image.tags)
                }
                is UriImage -> return PersistentUriImage(image.data)
                is QrCodeImage -> return BarcodeImage(image.data)
            }
        } catch (ignored: Throwable) {
            // Any failure maps to null
        }
        return null
    }

    /**
     * This is the inverse of toPersistentImage; null, unknown kinds and any thrown failure give
     * null.
     */
    @JvmStatic
    fun toImage(image: PersistentImage?): Image? {
        try {
            when (image) {
                null -> {}
                is PersistentLocalImage -> {
                    // A stored local image id may be numeric or a name: "42" is resolved through
                    // resourceIds, while a non-numeric name is resolved through imageNames.
                    val resId = image.id.toIntOrNull()
                    val localImageId = if (resId != null) {
                        ImageCoders.getInstance().resourceIds.getId(resId)
                    } else {
                        ImageCoders.getInstance().imageNames.getId(image.id)
                    }
                    // Null tags are spread as an empty array, so the image is built with no tags.
                    return ResourceImage(localImageId, *(image.tags ?: emptyArray()))
                }
                is PersistentRemoteImage -> return RemoteImage(image.data, image.tags)
                is PersistentUriImage -> return UriImage(image.uri, null)
                is BarcodeImage -> return QrCodeImage(image.id)
            }
        } catch (ignored: Throwable) {
            // Any failure maps to null
        }
        return null
    }
}
