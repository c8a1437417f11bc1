/*
 * Returns a new list in the same order, where each PositionEvent is replaced by its normalize()
 * result and other events pass through unchanged.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.domains.events.TrackingEvent

internal fun List<TrackingEvent>.normalizeEvents(): List<TrackingEvent> =
    this.map { event ->
        when (event) {
            is PositionEvent -> event.normalize()
            else -> event
        }
    }
