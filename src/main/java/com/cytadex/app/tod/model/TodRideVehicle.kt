package com.cytadex.app.tod.model

import com.cytadex.core.model.image.Image

/**
 * The vehicle assigned to a TOD ride: its licence plate, a description (model, colour) and its
 * image, each null when unknown.
 */
data class TodRideVehicle(
    @JvmField val licensePlate: String?,
    @JvmField val details: String?,
    @JvmField val image: Image?
)
