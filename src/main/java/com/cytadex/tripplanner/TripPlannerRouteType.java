package com.cytadex.tripplanner;

/** The route preference that the trip planner optimises for. */
public enum TripPlannerRouteType {
    FASTEST,
    LEAST_WALKING,
    LEAST_TRANSFERS
}
