/*
 * Describes waiting at one place for a taxi, with an optional provider, price and deep-link
 * parameters, plus an approximate order waiting time.
 */
package tripplan.legs

import com.cytadex.core.model.time.UtcTimeInterval
import com.cytadex.data.taxiconfig.model.TaxiProvider2
import com.cytadex.data.tripplan.model.leg.LegLocation
import com.cytadex.data.tripplan.model.leg.TaxiPrice

data class WaitToTaxiLeg2(
    override val timeInterval: UtcTimeInterval,
    val taxiProvider: TaxiProvider2?,
    val waitAtLocation: LegLocation,
    val price: TaxiPrice?,
    val approximateOrderWaitingTime: Int,
    val deepLinkParameters: Map<String, String>?
) : Leg2 {
    /**
     * Both endpoints are the same waitAtLocation, so this leg covers no distance and only its time
     * interval advances the trip.
     */
    override val startLocation = waitAtLocation
    override val endLocation = waitAtLocation

    /**
     * Prints every constructor field under the name WaitToTaxiLeg.
     */
    override fun toString(): String =
        "WaitToTaxiLeg(timeInterval=$timeInterval, taxiProvider=$taxiProvider, waitAtLocation=$waitAtLocation, price=$price" +
            ", approximateOrderWaitingTime=$approximateOrderWaitingTime, deepLinkParameters=$deepLinkParameters)"
}
