package com.zalririx.sdk.api.services.tracking

import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/**
 * A journey being tracked; its id is known once the server has opened it.
 */
interface Tracker {
    val trackerId: TrackerId?
}
