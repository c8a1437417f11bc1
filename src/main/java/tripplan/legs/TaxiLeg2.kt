package tripplan.legs

import com.cytadex.data.taxiconfig.model.TaxiProvider2
import com.cytadex.data.tripplan.model.leg.TaxiPrice

/** A taxi ride along [route]; the provider is null when the metro's taxi configuration lacks it. */
data class TaxiLeg2(
    val route: TripRoute,
    val taxiProvider: TaxiProvider2?,
    val price: TaxiPrice?,
    val approximateOrderWaitingTime: Int,
    val deepLinkParameters: Map<String, String>?
) : Leg2 {
    override val timeInterval = route.timeInterval
    override val startLocation = route.startLocation
    override val endLocation = route.endLocation
}
