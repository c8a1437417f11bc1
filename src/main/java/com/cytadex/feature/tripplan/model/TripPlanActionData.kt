package com.cytadex.feature.tripplan.model

import com.cytadex.data.dordenex.model.ServiceAlertCategory
import com.cytadex.data.tripplan.full.FlexTimeBannerItem
import com.cytadex.data.tripplan.full.TodBanner
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.model.leg.CarpoolProvider
import com.cytadex.data.tripplan.model.leg.DocklessVehicleInfo
import kotlinx.collections.immutable.ImmutableList
import ridehailing.TaxiAppInfo
import taxi.TaxiLaunchParams

/**
 * What a click on a trip plan result item carries; TripPlanActionHandler reports it and opens what it
 * names. An itinerary is the app's stored itinerary, which the trip plan delegate opens.
 */
sealed interface TripPlanActionData {

    data class TransitLine(
        val itineraryId: ItineraryId,
        val isFavorite: Boolean,
        val serviceAlertCategory: ServiceAlertCategory?,
        val taxiProviderIds: Collection<String>,
        val itinerary: Any,
    ) : TripPlanActionData

    data class Itinerary(val itineraryId: ItineraryId, val itinerary: Any) : TripPlanActionData

    data class PersonalBike(val itineraryId: ItineraryId, val itinerary: Any) : TripPlanActionData

    data class HiredBike(val itineraryId: ItineraryId, val itinerary: Any) : TripPlanActionData

    data class Walk(val itineraryId: ItineraryId, val itinerary: Any) : TripPlanActionData

    data class Dockless(
        val itineraryId: ItineraryId,
        val vehicleInfo: DocklessVehicleInfo,
        val itinerary: Any,
    ) : TripPlanActionData

    /** A carpool or ride hailing leg, whose provider's app takes the ride; a prompt offers it when not installed. */
    data class RideHailing(
        val itineraryId: ItineraryId,
        val taxiAppInfo: TaxiAppInfo?,
        val containsPublicTransportation: Boolean,
        val analyticsSource: String,
        val carpoolProvider: CarpoolProvider,
    ) : TripPlanActionData

    /** A taxi cell; null params when its leg has no provider. */
    data class Taxi(val params: TaxiLaunchParams?) : TripPlanActionData

    /** Search again at the banner's suggested time, from the searched time. */
    data class FlexTime(val suggestion: FlexTimeBannerItem, val fromTime: TripPlanTime?) : TripPlanActionData

    data class PromotionBanner(val url: String, val id: String, val isRedirect: Boolean) : TripPlanActionData

    data class TodBannerClick(val banner: TodBanner) : TripPlanActionData

    /** Opens the section's itineraries on their own screen. */
    data class ShowMore(
        val id: String,
        val sectionType: TripPlanSection.SectionType,
        val tripPlanId: String,
        val title: String,
        val tripPlanConfig: TripPlanConfig,
        val itineraryIds: List<ItineraryId>,
    ) : TripPlanActionData

    /** Opens the itineraries that are not grouped in sections. */
    data class NoGrouping(val itineraries: ImmutableList<Any>) : TripPlanActionData
}
