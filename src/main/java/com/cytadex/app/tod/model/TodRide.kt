package com.cytadex.app.tod.model

import com.cytadex.app.animation.AnimationPlayer
import com.cytadex.core.model.image.Image

/**
 * A booked TOD ride as the user's ride list gives it: its provider, status, journey and vehicle.
 * [dropOffTime] is the expected drop-off in epoch millis, negative when unknown; [showStatus]
 * tells whether the ride's status rows are shown and [canRate] whether the ride may be rated.
 */
data class TodRide(
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val image: Image?,
    @JvmField val providerName: String?,
    @JvmField val status: TodRideStatus,
    @JvmField val journey: TodRideJourney,
    @JvmField val vehicle: TodRideVehicle?,
    @JvmField val dropOffTime: Long,
    @JvmField val showStatus: Boolean,
    @JvmField val canRate: Boolean
) {

    /** Plays the animations of the ride's state views. */
    @JvmField
    val animationPlayer = AnimationPlayer()
}
