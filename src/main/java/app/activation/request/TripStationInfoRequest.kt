/*
 * Builds the Thrift body for the trip station-info call, whose response StationInfoParser parses.
 * It differs from StationInfoRequest in two ways: the transit type may be null, and an optional
 * destination stop can be sent alongside the origin. Location, accuracy, age, Wi-Fi and retry
 * fields are filled the same way, and index stays on the request object only.
 */
package app.activation.request

import android.location.Location
import app.device.LocationUtils
import com.cytadex.location.LocationPermissionHelper as PermissionChecks
import app.request.CurrencyConverter
import app.request.RequestBase
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import com.cytadex.transit.TransitType
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.common.MVRouteType
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationInfoRequest
import java.util.concurrent.TimeUnit

/**
 * A request to get information about the user current location.
 */
class TripStationInfoRequest(
    context: RequestContext,
    val userLocation: Location,
    transitType: TransitType?,
    originStopId: ServerId?,
    destinationStopId: ServerId?,
    retryCounter: Int,
    val index: Int
) : RequestBase<TripStationInfoRequest, StationInfoParser, MVPTBGetStationInfoRequest>(
    context,
    R.string.server_path_app_server_secured_url,
    R.string.api_path_get_station_info,
    true, StationInfoParser::class.java) {

    /**
     * Same as StationInfoRequest, with an optional destination stop added. Each value is paired
     * with its set...IsSet call.
     */
    init {
        // A null transitType passes a null route type to the constructor instead of failing on the
        // lookup.
        requestBody = MVPTBGetStationInfoRequest(CurrencyConverter.toMVLatLon(LatLonE6.fromLocation(userLocation)),
            transitType?.let { MVRouteType.findByValue(it.serverId.id) }).apply {
            originStopId?.let { this.originStopId = it.id; setOriginStopIdIsSet(true) }
            // The destination is sent only when given. Either stop id can be present without the
            // other.
            destinationStopId?.let { this.destinationStopId = it.id; setDestinationStopIdIsSet(true) }

            val scanResult = PermissionChecks.getWifiScanResults(context.androidContext)
            // A null scan result leaves the Wi-Fi list unset.
            scanResult?.let { wifiScanResults = scanResult.map { CurrencyConverter.fromScanResult(it) } }
            userLocationAccuracyMeters = userLocation.accuracy.toInt()
            setUserLocationAccuracyMetersIsSet(true)
            // The age is truncated to whole seconds, so 2500 ms becomes 2.
            userLocationAgeSeconds = TimeUnit.MILLISECONDS.toSeconds(LocationUtils.getAgeMillis(userLocation)).toInt()
            setUserLocationAgeSecondsIsSet(true)
            // The retry counter is always marked as set, including when it is zero.
            this.retryCounter = retryCounter
            setRetryCounterIsSet(true)
        }
    }
}
