package com.cytadex.tripplanner;

/** How a section of trip plan results is ordered on the client. */
public enum TripPlannerSortType {
    NO_CLIENT_SORTING, PRICE, DURATION, EMISSION, LEAST_WALKING, LEAST_TRANSFERS, EARLIEST_DEPARTURE, EARLIEST_ARRIVAL
}
