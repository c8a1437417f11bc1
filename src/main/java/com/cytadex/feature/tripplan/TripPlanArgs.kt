/*
 * Carries a trip plan request (origin, destination, intermediate stop, time and auto-search) as a
 * Parcelable, and builds one from deep link query parameters or from geo URIs. toTripPlanArgs
 * reads the orig_ and dest_ coordinate and name keys through parseLocationParam. geoToTripPlanArgs
 * matches the whole URI against GeoPattern instead. Both use a CURRENT location as origin when the
 * URI gives none, and both log malformed values rather than throw. The layout that writeToParcel
 * writes must be read back in the same order by the Parcel constructor.
 */
package com.cytadex.feature.tripplan

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.filelog.AppLogger
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanParamLocation
import java.net.URLDecoder
import java.util.regex.Pattern

/**
 * Args for trip plan.
 */
data class TripPlanArgs(
    val originLocation: TripPlanParamLocation?,
    val destinationLocation: TripPlanParamLocation?,
    val intermediateLocation: TripPlanParamLocation?,
    val time: TripPlanTime,
    val autoSearch: Boolean
) : Parcelable {
    /**
     * Reads in writeToParcel's order. Each location is preceded by an int flag, where 0 means
     * null. The time must be present, or the !! throws.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else TripPlanParamLocation.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else TripPlanParamLocation.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else TripPlanParamLocation.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(TripPlanArgs::class.java.classLoader)!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        originLocation.also { originLocation ->
            if (originLocation == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                originLocation.writeToParcel(parcel, flags)
            }
        }

        destinationLocation.also { location ->
            if (location == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                location.writeToParcel(parcel, flags)
            }
        }

        intermediateLocation.also { location ->
            if (location == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                location.writeToParcel(parcel, flags)
            }
        }

        parcel.writeParcelable(time, flags)
        parcel.writeInt(if (autoSearch) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TripPlanArgs> {
            override fun createFromParcel(parcel: Parcel): TripPlanArgs {
                return TripPlanArgs(parcel)
            }

            override fun newArray(size: Int): Array<TripPlanArgs?> {
                return arrayOfNulls(size)
            }
        }
    }
}

internal fun Uri.toTripPlanArgs(): TripPlanArgs {
    // Without orig_lat/orig_lon or orig_name, the origin becomes a CURRENT location.
    val origin = parseLocationParam(this, "orig_lat", "orig_lon", "orig_name")
        ?: TripPlanParamLocation(type = LocationType.CURRENT, sourceType = LocationSourceType.USER_LOCATION)
    val destination = parseLocationParam(this, "dest_lat", "dest_lon", "dest_name")
    val time = runCatching {
        // date holds epoch millis, used as a departure time. A missing or empty value gives the
        // default time, and non-numeric text is logged and also gives the default.
        getQueryParameter("date")?.takeIf(String::isNotEmpty)?.toLong()?.let { dateMillis ->
            val parsedTime = TripPlanTime(UtcTime(dateMillis), TripPlanTime.Type.DEPART, false)
            parsedTime
        } ?: TripPlanTime.defaultTime()
    }.getOrElse { throwable ->
        AppLogger.i("TripPlanArgs", throwable, "Unable to parse time param: uri=$this")
        TripPlanTime.defaultTime()
    }
    // auto_run defaults to true when absent.
    val autoRun = getBooleanQueryParameter("auto_run", true)
    return TripPlanArgs(
        originLocation = origin,
        destinationLocation = destination,
        intermediateLocation = null,
        time = time,
        autoSearch = autoRun
    )
}

internal fun Uri.geoToTripPlanArgs(): TripPlanArgs {
    val destination: TripPlanParamLocation? = try {
        // Whitespace is stripped from the whole URI first, so "geo:52.1, 4.3" still matches.
        val withoutInnerSpace = toString().replace("\\s+".toRegex(), "")
        val matcher = GeoPattern.matcher(withoutInnerSpace)
        if (matcher.matches()) {
            val lat = matcher.group(1)
            val lon = matcher.group(2)
            val altLat = matcher.group(3)
            val altLon = matcher.group(4)
            var name: String? = matcher.group(5)
            val query: String? = matcher.group(6)
            // Missing path coordinates become 0.0, which later counts as no coordinate.
            val (finalLat, finalLon) = when {
                !lat.isNullOrEmpty() && !lon.isNullOrEmpty() -> lat.toDouble() to lon.toDouble()
                else -> 0.0 to 0.0
            }
            // "q=lat,lon(name)" overrides the coordinates, a plain "q=" query becomes the name
            val (finalAltLat, finalAltLon) = when {
                // For example, geo:0,0?q=52.1,4.3(Cafe) gives 52.1,4.3 named Cafe, while
                // geo:0,0?q=Central%20Station gives only the name "Central Station".
                !altLat.isNullOrEmpty() && !altLon.isNullOrEmpty() -> {
                    altLat.toDouble() to altLon.toDouble()
                }
                !query.isNullOrEmpty() -> {
                    val queryName = URLDecoder.decode(query, "UTF-8")
                    name = queryName
                    finalLat to finalLon
                }
                else -> {
                    name = null
                    finalLat to finalLon
                }
            }
            // A zero in either component means no coordinate, so geo:0,0 with no query gives a
            // null destination.
            val latLon = if (finalAltLat == 0.0 || finalAltLon == 0.0) null else LatLonE6.fromDegrees(finalAltLat, finalAltLon)
            if (latLon != null || name != null) {
                // Coordinates make it a COORDINATE location; a name alone makes it a POI.
                TripPlanParamLocation(
                    latLon = latLon,
                    name = name,
                    type = if (latLon != null) LocationType.COORDINATE else LocationType.POI,
                    sourceType = LocationSourceType.EXTERNAL
                )
            } else {
                null
            }
        } else {
            null
        }
    } catch (throwable: Exception) {
        AppLogger.i("TripPlanArgs", throwable, "Unable to parse geo uri: uri=$this")
        null
    }
    // Geo URIs never auto-search, and they always start from the current location with the default
    // time.
    return TripPlanArgs(
        originLocation = TripPlanParamLocation(type = LocationType.CURRENT, sourceType = LocationSourceType.USER_LOCATION),
        destinationLocation = destination,
        intermediateLocation = null,
        time = TripPlanTime.defaultTime(),
        autoSearch = false
    )
}

/**
 * Builds a COORDINATE location even when only the name is given. Coordinates need both keys, and a
 * non-numeric value makes the whole result null after logging. For example, ?dest_name=Home gives
 * a named location with no latLon.
 */
internal fun parseLocationParam(uri: Uri, latKey: String, lonKey: String, descriptionKey: String): TripPlanParamLocation? = runCatching {
    val lat = uri.getQueryParameter(latKey)?.toDouble()
    val lon = uri.getQueryParameter(lonKey)?.toDouble()
    val latLon = if (lat != null && lon != null) LatLonE6.fromDegrees(lat, lon) else null
    val name = uri.getQueryParameter(descriptionKey)
    if (latLon != null || name != null) {
        TripPlanParamLocation(
            latLon = latLon,
            name = name,
            type = LocationType.COORDINATE,
            sourceType = LocationSourceType.EXTERNAL
        )
    } else {
        null
    }
}.getOrElse { throwable ->
    AppLogger.i(
        "TripPlanArgs",
        throwable,
        "Unable to parse location param: uri=$uri, latKey=$latKey, lonKey=$lonKey, descriptionKey=$descriptionKey"
    )
    null
}

/**
 * Groups 1-2 are the path coordinates and 3-4 the q= coordinates. Group 5 is the optional
 * parenthesized name, and group 6 is any other q= text. A query that does not start with q= still
 * matches but sets no query group.
 */
private val GeoPattern =
    Pattern.compile("geo:(?:([\\-0-9.]+),([\\-0-9.]+))?(?:\\?(?:q=([\\-0-9.]+),([\\-0-9.]+)(?:\\((.*)\\))?|q=(.*)|.*))?", Pattern.CASE_INSENSITIVE)

/**
 * Copies the four shared fields into a param location.
 */
internal fun TripPlanLocation.toParamLocation() =
    TripPlanParamLocation(latLon = latLon, name = name, type = type, sourceType = sourceType)
