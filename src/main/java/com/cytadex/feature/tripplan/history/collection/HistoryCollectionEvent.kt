/*
 * Events a history row sends upward, each identifying a trip plan by id.
 */
package com.cytadex.feature.tripplan.history.collection

sealed interface HistoryCollectionEvent {

    data class ItemClick(val historyTripPlanId: String) : HistoryCollectionEvent

    data class ItemRemoveClick(val historyTripPlanId: String) : HistoryCollectionEvent
}
