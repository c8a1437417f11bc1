package app.trip.leg

/** A stored leg end, written through LegSerializers.LOCATION. */
interface WaitAtLocation
