package com.cytadex.data.gtfs

import com.cytadex.core.model.image.PersistentImage
import metro.TransitEntity

/**
 * A metro's transit type as the GTFS layer hands it on: stops, agencies and the data collection
 * hold it by value. Its kind of vehicle and the way its lines are shown are the enums below, which
 * the metro data conversion maps from the server's route and view types.
 */
data class TransitType(
    override val metroId: String,
    override val metroRevision: String,
    override val metroLanguage: String,
    val transitTypeId: String,
    /** The type's place in the metro's list of transit types. */
    val index: Int,
    val name: String,
    val image: PersistentImage,
    val vehicleType: VehicleType,
    val viewType: ViewType,
) : TransitEntity {

    override val id: String get() = transitTypeId

    /** How a line of this type shows its departures. */
    enum class ViewType { DEFAULT, TRIPS, PLATFORMS }

    /** The kind of vehicle that serves lines of this type. */
    enum class VehicleType { TRAM, SUBWAY, TRAIN, BUS, FERRY, CABLE, GONDOLA, FUNICULAR }
}
