package com.cytadex.data.tripplan.full

import com.cytadex.data.taxiconfig.model.TaxiProvider2
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.util.CurrencyAmount

/** An on-demand ride offered for the searched trip, by a provider of the metro's taxi configuration. */
data class TodBanner(
    override val sectionId: String,
    val searchTime: TripPlanTime,
    val fromLocation: TripPlanLocation,
    val toLocation: TripPlanLocation,
    val provider: TaxiProvider2,
    val pickupTime: Long,
    val arrivalTime: Long,
    val price: CurrencyAmount?,
    val customerId: Int?,
    val message: Message?,
    val promotionId: Int?,
    val routeInfo: Entry? = null,
) : TripPlanSectionResult {
    /** The banner's text; its action may be missing. */
    data class Message(
        val title: String?,
        val subTitle: String?,
        val actionUrl: String?,
        val actionText: String?,
    )

    /** The route that the ride takes, when the offer names one: its title, description and label. */
    data class Entry(
        val title: String?,
        val description: String?,
        val labelKey: String?,
        val labelText: String?,
    )
}
