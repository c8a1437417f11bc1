package events

import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.feature.tripplan.model.ErrorActionData
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.feature.tripplan.model.TripPlanIntermediateLocationMode
import com.cytadex.feature.tripplan.model.TripPlanParamLocation
import tripplan.actions.TripPlanContentUiEvent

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

    /** Show the given content mode (the map, or the plan after the map). */
    data class InputUpdate(val uiMode: TripPlanContentUiMode) : TripPlanUiEvent

    /** The time picker's choice. */
    data class Time(val time: TripPlanTime) : TripPlanUiEvent

    data class SwitchDirections(val uiMode: TripPlanContentUiMode) : TripPlanUiEvent

    /** Move the time by amount of the duration unit (its index in DurationUnit) (earlier or later); analyticsType names the button. */
    data class TimeChange(
        val uiMode: TripPlanContentUiMode,
        val amount: Int,
        val unit: Int,
        val analyticsType: String,
    ) : TripPlanUiEvent

    /** Pick the origin; location is the current one, null when none is set. */
    data class EditOrigin(val uiMode: TripPlanContentUiMode, val location: TripPlanParamLocation?) : TripPlanUiEvent

    data class EditDestination(val uiMode: TripPlanContentUiMode, val location: TripPlanParamLocation?) : TripPlanUiEvent

    data class EditIntermediate(val uiMode: TripPlanContentUiMode, val location: TripPlanParamLocation?) : TripPlanUiEvent

    data class IntermediateMode(val mode: TripPlanIntermediateLocationMode) : TripPlanUiEvent

    /** Open the trip plan preferences. */
    data class Preferences(val uiMode: TripPlanContentUiMode) : TripPlanUiEvent

    /** An event of the results, for TripPlanActionHandler. */
    data class EventWrapper(val event: TripPlanContentUiEvent) : TripPlanUiEvent

    data object ViewRoutes : TripPlanUiEvent

    data object Pay : TripPlanUiEvent

    /** The pay button's opening animation has played. */
    data object PayButtonAnimationFinished : TripPlanUiEvent

    /** Start the app again from its launcher activity. */
    data object Restart : TripPlanUiEvent

    /** The error message's button, with the error's action data. */
    data class Error(val actionData: ErrorActionData) : TripPlanUiEvent
}
