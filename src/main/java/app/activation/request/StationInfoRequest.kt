/*
 * Builds the Thrift body for the entrance station-info call. It sends the user's position, transit
 * type, optional origin stop, Wi-Fi scan results, location accuracy, location age and retry
 * counter. The request always goes to the secured server path over https and is parsed by
 * StationEntranceParser. The index property is stored on the request but not put in the body.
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
class StationInfoRequest(
    context: RequestContext,
    val userLocation: Location,
    transitType: TransitType,
    originStopId: ServerId?,
    retryCounter: Int,
    val index: Int
) : RequestBase<StationInfoRequest, StationEntranceParser, MVPTBGetStationInfoRequest>(
    context,
    R.string.server_path_app_server_secured_url,
    R.string.api_path_get_station_info,
    true, StationEntranceParser::class.java) {

    /**
     * Each optional value is followed by its matching set...IsSet call, so the field is treated as
     * present when the request is sent.
     */
    init {
        // The location goes through LatLonE6 before being converted to the Thrift lat/lon. The
        // route type is looked up from the transit type's server id, and Thrift findByValue gives
        // null for an unknown value.
        requestBody = MVPTBGetStationInfoRequest(CurrencyConverter.toMVLatLon(LatLonE6.fromLocation(userLocation)),
            MVRouteType.findByValue(transitType.serverId.id)).apply {
            // When originStopId is null the field stays unset and is not sent.
            originStopId?.let { this.originStopId = it.id; setOriginStopIdIsSet(true) }

            val scanResult = PermissionChecks.getWifiScanResults(context.androidContext)
            // If no scan results are available, wifiScanResults stays unset. An empty scan gives
            // an empty list.
            scanResult?.let { wifiScanResults = scanResult.map { CurrencyConverter.fromScanResult(it) } }
            // The float accuracy is truncated, so 12.9 m is sent as 12.
            userLocationAccuracyMeters = userLocation.accuracy.toInt()
            setUserLocationAccuracyMetersIsSet(true)
            // Milliseconds are truncated to whole seconds, so an age of 1999 ms is sent as 1.
            userLocationAgeSeconds = TimeUnit.MILLISECONDS.toSeconds(LocationUtils.getAgeMillis(userLocation)).toInt()
            setUserLocationAgeSecondsIsSet(true)
            this.retryCounter = retryCounter
            setRetryCounterIsSet(true)
        }
    }
}
