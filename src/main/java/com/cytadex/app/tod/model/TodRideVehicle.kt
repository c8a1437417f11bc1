package com.cytadex.app.tod.model

import com.cytadex.core.model.image.Image

/**
 * The vehicle assigned to a TOD ride: its licence plate, a description (model, colour), its
 * image and its model, each null when unknown, and whether it drives itself.
 */
data class TodRideVehicle @JvmOverloads constructor(
    @JvmField val licensePlate: String?,
    @JvmField val details: String?,
    @JvmField val image: Image?,
    @JvmField val model: String? = null,
    @JvmField val autonomous: Boolean = false
)
