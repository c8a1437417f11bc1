package com.cytadex.data.favorites.routes

/**
 * A step between a favorite route's origin and destination: a place or a means of transport.
 */
sealed interface RouteStop

data class LocationRouteStop(val type: FavoriteRouteLocationType, val location: FavoriteRouteLocation) : RouteStop

data class TransportRouteStop(val transportType: FavoriteRouteTransportType) : RouteStop

/** Whether the user chose a place on the route or it was only passed through. */
enum class FavoriteRouteLocationType { EXPLICIT, IMPLICIT }

enum class FavoriteRouteTransportType { BUS, CABLE, FERRY, FUNICULAR, GONDOLA, SUBWAY, TRAIN, TRAM }
