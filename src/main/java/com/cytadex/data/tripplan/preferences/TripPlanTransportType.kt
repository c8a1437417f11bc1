package com.cytadex.data.tripplan.preferences

/** A means of transport that the user lets a trip plan use. */
enum class TripPlanTransportType {
    TRAM, TRAIN, SUBWAY, BUS, FERRY, CABLE, GONDOLA, FUNICULAR, BICYCLE, SCOOTER, MOPED, CAR, PERSONAL_CAR
}
