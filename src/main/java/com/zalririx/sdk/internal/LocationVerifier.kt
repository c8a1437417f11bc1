package com.zalririx.sdk.internal

import android.location.Location
import com.zalririx.sdk.internal.domains.LocationProvider
import com.zalririx.sdk.internal.domains.events.PositionEvent

/**
 * Tells which kind of provider a location fix came from, and which positions are worth handing on.
 */
internal interface LocationVerifier {
    fun provider(location: Location): LocationProvider?

    /** Whether [event] repeats the position handed before it. */
    fun isRedundant(event: PositionEvent): Boolean

    /** Whether [position] lies on the globe with a known accuracy. */
    fun isValid(position: PositionEvent): Boolean
}
