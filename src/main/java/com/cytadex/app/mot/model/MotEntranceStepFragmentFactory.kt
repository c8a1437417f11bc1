package com.cytadex.app.mot.model

import android.location.Location
import com.cytadex.CytadexFragment
import com.cytadex.app.CytadexAppActivity
import com.cytadex.app.mot.purchase.MotConfirmationFragment
import com.cytadex.app.mot.purchase.MotStopSelectionFragment
import com.cytadex.transit.TransitType

/**
 * Creates the fragment associated with every possible [MotEntranceActivationStep].
 *
 * @param userLocation - The user's location.
 * @param transitType - The transit type.
 * @param gpsLocatorDurationInSeconds - The GPS locator duration, in seconds.
 * @return The [CytadexFragment] associated with this step.
 */
fun MotEntranceActivationStep.createStepFragment(
    userLocation: Location,
    transitType: TransitType?,
    gpsLocatorDurationInSeconds: Int
): CytadexFragment<CytadexAppActivity> =
    when (this) {
        is MotStopSelectionStep -> MotStopSelectionFragment.newInstance(this, transitType)
        is MotConfirmationStep -> MotConfirmationFragment.newInstance(
            this,
            userLocation,
            transitType,
            gpsLocatorDurationInSeconds
        )
    }
