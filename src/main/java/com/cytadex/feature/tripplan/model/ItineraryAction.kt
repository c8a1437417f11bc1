package com.cytadex.feature.tripplan.model

/** What an itinerary's result item shows at its end besides the click: nothing more by default. */
sealed interface ItineraryAction {
    data object Default : ItineraryAction
}
