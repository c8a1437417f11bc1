/*
 * Asks the search server for the location of a place id. The placeId and apiKey parameters are
 * added once at construction. call runs execute on the calling thread and returns its result as
 * the parser, so the request can be handed to an executor as a Callable.
 */
package app.request

import com.sanjuan.redtulum.R
import app.analytics.ItemIdHolder
import com.cytadex.CytadexApplication
import com.cytadex.app.CytadexAppContext
import com.cytadex.commons.request.ServerException
import com.cytadex.request.RequestContext
import java.io.IOException
import java.util.concurrent.Callable

class LocationByPlaceIdRequest(
    requestContext: RequestContext,
    val searchLocation: ItemIdHolder
) : RequestContextBase<LocationByPlaceIdRequest, LocationByPlaceIdResponseParser>(
    requestContext,
    R.string.server_path_search_server_url,
    R.string.api_path_location_for_place_id,
    false,
    LocationByPlaceIdResponseParser::class.java
), Callable<LocationByPlaceIdResponseParser> {

    init {
        addParameter("placeId", searchLocation.id)
        val appProperties =
            CytadexAppContext.fromContext(requestContext.androidContext, CytadexApplication::class.java).appProperties
        // The key is read from the application's appProperties through the Android context held by
        // requestContext.
        addParameter("apiKey", appProperties.analyticsKey)
    }

    @Throws(ServerException::class, IOException::class)
    override fun call(): LocationByPlaceIdResponseParser {
        return execute() as LocationByPlaceIdResponseParser
    }
}
