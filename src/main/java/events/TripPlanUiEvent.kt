package events

import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType

/** What the trip plan screen asks its host to do. */
sealed interface TripPlanUiEvent {

    /** Show the trip plan of the given search on the web: its metro, ends, time and preferences. */
    data class OpenTripPlanInWeb(
        val metroId: Int,
        val origin: TripPlanLocation,
        val destination: TripPlanLocation,
        val time: TripPlanTime,
        val routeType: TripPlanRouteType,
        val routeTypes: Set<TripPlanTransportType>,
    ) : TripPlanUiEvent
}
