package com.zalririx.sdk.internal

import android.location.Location
import com.zalririx.sdk.internal.domains.LocationProvider

/**
 * Tells which kind of provider a location fix came from.
 */
interface LocationVerifier {
    fun provider(location: Location): LocationProvider?
}
