package com.cytadex.data.gtfs

import com.cytadex.core.model.image.PersistentImage

/**
 * A metro's transit type as stored with its metro data. [index] is its place in the server's list
 * and [backendTitle] the server's resource id of a title that replaces the default one, if any.
 */
data class TransitTypeEntity(
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,
    val transitTypeId: String,
    val index: Int,
    val backendTitle: Int?,
    val image: PersistentImage,
    val vehicleType: TransitType.VehicleType,
    val viewType: TransitType.ViewType,
)
