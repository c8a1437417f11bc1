package com.cytadex.data.gtfs

/**
 * A metro's transit type as the GTFS layer hands it on: stops, agencies and the data collection
 * hold it by value. Its kind of vehicle and the way its lines are shown are the enums below, which
 * the metro data conversion maps from the server's route and view types.
 */
class TransitType {

    /** How a line of this type shows its departures. */
    enum class ViewType { DEFAULT, TRIPS, PLATFORMS }

    /** The kind of vehicle that serves lines of this type. */
    enum class VehicleType { TRAM, SUBWAY, TRAIN, BUS, FERRY, CABLE, GONDOLA, FUNICULAR }
}
