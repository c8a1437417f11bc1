package com.cytadex.tripplanner;

/** Whether the user put a stop on the route (explicit) or the route passes it (implicit). */
public enum TripPlannerIntermediateLocationType {
    EXPLICIT,
    IMPLICIT
}
