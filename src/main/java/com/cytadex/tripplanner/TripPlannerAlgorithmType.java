package com.cytadex.tripplanner;

/** Whether the trip planner ranks the user's preferred routes first or filters routes by them. */
public enum TripPlannerAlgorithmType {
    PREFERRED,
    FILTER
}
