/*
 * Decorates a downstream collector, rewriting each emitted sequence before passing it on.
 */
package com.cytadex.domain.tripplan

import itineraries.ItinerariesEvent
import kotlinx.coroutines.flow.FlowCollector

/** Collector that forwards at most 15 matching history items downstream. */
class HistoryTripPlanCollector<T>(
    val downstream: FlowCollector<Sequence<T>>,
    val lineGroupItem: LineGroupItem,
    val ownerId: String,
) : FlowCollector<Sequence<T>> {
    override suspend fun emit(value: Sequence<T>) {
        // Filter and take are lazy; nothing is evaluated until downstream iterates.
        downstream.emit(value.filter(ItinerariesEvent(ownerId, 3)).take(15))
    }
}
