/*
 * Turns a location-by-place response into a LocationDescriptor held in location, which stays null
 * until a response has been parsed. The id, title, image and address components come from the
 * request's searchLocation, and only the coordinates come from the server response.
 */
package app.request

import com.cytadex.common.collections.CollectionTransforms
import collections.CollectionUtils
import com.cytadex.common.data.StringUtils
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.transit.LocationDescriptor
import com.tranzmate.cytadex.protocol.search.MVLocationByPlaceResponse

class LocationByPlaceIdResponseParser : ThriftResponseParser<LocationByPlaceIdRequest, LocationByPlaceIdResponseParser, MVLocationByPlaceResponse>(MVLocationByPlaceResponse::class.java) {

    var location: LocationDescriptor? = null

    override fun onResponseParsed(request: LocationByPlaceIdRequest, newResponse: MVLocationByPlaceResponse) {
        val searchLocation = request.searchLocation

        val eServerId = searchLocation.id
        // A missing title stays null rather than becoming a string.
        val title = StringUtils.toStringOrNull(searchLocation.title)

        // Non-empty components are copied into a new list; empty or missing ones are passed on as they are
        val addressComponents = searchLocation.addressComponents
        val addressPileItems = if (CollectionUtils.isEmpty(addressComponents)) {
            addressComponents
        } else {
            ArrayList<Any?>(addressComponents.size).also {
                // With a null filter, each component is cloned into the new list; a null item
                // throws here because of the non-null assertion.
                CollectionTransforms.filterAndConvert(addressComponents, null, { item -> item!!.clone() }, it)
            }
        }

        val location = newResponse.location
        // Latitude and longitude are passed to LatLonE6 exactly as the response gives them, with
        // no conversion.
        val point = LatLonE6(location.latitude, location.longitude)

        val image = searchLocation.image
        this.location = LocationDescriptor(
            LocationDescriptor.LocationType.COORDINATE,
            LocationDescriptor.SourceType.EXTERNAL,
            null,
            eServerId,
            title,
            addressPileItems,
            point,
            null,
            image,
            null
        )
    }
}
