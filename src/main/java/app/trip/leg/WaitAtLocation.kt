package app.trip.leg

/** A stored leg end, written through LegSerializers.LOCATION. */
sealed interface WaitAtLocation
