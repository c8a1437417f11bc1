/*
 * Holds one Function1 in which the integer a, set at construction, picks one of many unrelated
 * one-argument operations. Each branch casts p1 to the type it expects, then returns a property of
 * it, a Boolean test, a mapped value, or Unit or null after a side effect. An argument of the
 * wrong type for the chosen a throws ClassCastException. Any a outside 0 to 20 falls through to
 * the NotReadyReason mapping.
 */
package com.google.maps.android.compose

import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.content.res.Resources
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.t_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.work.WorkInfo
import com.braze.models.cards.Card
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.cytadex.app.stoparrivals.TripsUpdateResult
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.braze.contentcards.getCampaign
import com.cytadex.data.arrivals.model.ArrivalList
import com.cytadex.data.favorites.routes.local.FavoriteRouteEntity
import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.ticketing.zalririx.model.ZalririxReason
import com.cytadex.tripplanner.TripPlannerRoute
import com.tranzmate.cytadex.protocol.gtfs.MVPlatformLines
import io.ktor.client.HttpClient
import io.ktor.client.plugins.defaultTransformers
import metro.TransitLineGroup2
import tripplan.legs.Leg2
import tripplan.legs.WaitToMultiTransitLinesLeg2
import tripplan.legs.WaitToTransitLineLeg2

/**
 * Single-argument lambdas bundled into one class; [a] selects which one runs.
 */
class o1_2(@JvmField val a: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (a) {
        0 -> Unit
        1 -> {
            // The result is true only when the favorite's route is a TripPlannerRoute whose time
            // selection holds a time; a route of any other class throws here instead of returning
            // false.
            val tripPlan = (p1 as FavoriteRoute).route as TripPlannerRoute
            tripPlan.timeSelection.time != null
        }
        2 -> {
            val config = p1 as Resources
            // true unless the configuration is in night mode
            val currentMode = config.configuration.uiMode and UI_MODE_NIGHT_MASK
            // Masking keeps only the night bits, so UI_MODE_NIGHT_NO and an undefined night mode
            // both give true.
            currentMode != UI_MODE_NIGHT_YES
        }
        3 -> (p1 as TripsUpdateResult).result
        4 -> getCampaign(p1 as Card).toString()
        5 -> (p1 as WorkInfo).state.isFinished
        6 -> ((p1 as io.ktor.util.pipeline.c_2<*, *>).a as io.ktor.client.call.e_2).attributes
        7 -> null
        8 -> (p1 as FavoriteRouteEntity).destination
        9 -> (p1 as TransitLineGroup2).lines
        10 -> (p1 as MVPlatformLines).lineIds
        11 -> {
            t_2.h(p1 as SemanticsPropertyReceiver, 1.0f)
            Unit
        }
        12 -> (p1 as FullTripPlanHolder).tripPlan
        // Turns a leg into its list of wait legs: a single wait leg becomes a one-element list, a
        // multi-line wait leg gives its waitLegs, and any other leg gives an empty list.
        13 -> when (val leg = p1 as Leg2) {
            is WaitToTransitLineLeg2 -> listOf(leg)
            is WaitToMultiTransitLinesLeg2 -> leg.waitLegs
            else -> emptyList()
        }
        14 -> Unit
        15 -> (p1 as ArrivalList).items
        16 -> {
            (p1 as SemanticsPropertyReceiver).b(SemanticsProperties.h, Unit)
            Unit
        }
        17 -> {
            (p1 as HttpClient).defaultTransformers()
            Unit
        }
        18 -> (p1 as Iterable<*>).iterator()
        // True only for the hyphen; any other Char gives false, and a non-Char argument throws.
        19 -> (p1 as Char) == '-'
        20 -> null
        else -> {
            // This when is used as a value and has no else, so every NotReadyReason constant needs
            // a branch. Pairs of reasons share one result here: the two accuracy reasons map to
            // one value, and EXPIRED_CLIENT and STATION_LOOKUP_DISABLED both map to GeneralReason.
            when (p1 as NotReadyReason) {
                NotReadyReason.SERVER_FAILURE -> ZalririxReason.ServerFailure
                NotReadyReason.CONNECTIVITY -> ZalririxReason.Connectivity
                NotReadyReason.LOADING_STATIONS -> ZalririxReason.LoadingStations
                NotReadyReason.NO_NEARBY_STATION -> ZalririxReason.NoNearbyStation
                NotReadyReason.LOCATION_SERVICE_NOT_AVAILABLE -> ZalririxReason.LocationServiceNotAvailable
                NotReadyReason.LOCATION_SERVICE_INSUFFICIENT_ACCURACY_PERMISSION,
                NotReadyReason.LOCATION_SERVICES_WRONG_ACCURACY -> ZalririxReason.LocationServiceInsufficientAccuracyPermission
                NotReadyReason.UNABLE_TO_DISPLAY_TICKET -> ZalririxReason.UnableToDisplayTicket
                NotReadyReason.AIRPLANE_MODE_ENABLED -> ZalririxReason.AirplaneModeEnabled
                NotReadyReason.TRACKING_ELSEWHERE -> ZalririxReason.TrackingElsewhere
                NotReadyReason.EXPIRED_CLIENT, NotReadyReason.STATION_LOOKUP_DISABLED -> ZalririxReason.GeneralReason
            }
        }
    }
}
