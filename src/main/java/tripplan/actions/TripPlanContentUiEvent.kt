package tripplan.actions

import com.cytadex.feature.tripplan.model.TripPlanActionData
import ridehailing.TaxiAppInfo
import taxi.TaxiLaunchParams

/** What the trip plan results ask TripPlanActionHandler.handleEvent to do. */
sealed interface TripPlanContentUiEvent {

    /** Compare a section's itineraries on the map, behind the compare-on-map gate. */
    data class CompareOnMap(val id: String, val items: Any, val selection: Collection<Any>) : TripPlanContentUiEvent

    /** The ride hailing prompt's choice; null only dismisses it. */
    data class OpenTaxiApp(val taxiAppInfo: TaxiAppInfo?) : TripPlanContentUiEvent

    data object DismissTaxi : TripPlanContentUiEvent

    /** The download popup's confirm: open the taxi cell's url. */
    data class OpenTaxiPopup(val params: TaxiLaunchParams) : TripPlanContentUiEvent

    data object DismissTaxiPopup : TripPlanContentUiEvent

    /** A click on a result item, with its action data. */
    data class TripEventWrapper(val action: TripPlanActionData) : TripPlanContentUiEvent
}
