/*
 * Swallows a TrackingState flow error, emitting nothing in its place.
 */
package com.cytadex.zalririx

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNUSED_PARAMETER")
internal suspend fun FlowCollector<TrackingState>.ignoreStateFlowError(e: Throwable) {
    // errors are ignored
}
