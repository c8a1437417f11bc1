/*
 * Pairs an instant with a station list; empty and isEmpty() both report whether the list is empty.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Station

internal data class TimedStations(val date: Instant, val stations: List<Station>) {
    val empty: Boolean
        get() = stations.isEmpty()

    fun isEmpty(): Boolean = empty
}
