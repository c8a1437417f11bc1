package com.cytadex.tripplanner;

/** A way of travelling that the trip planner may use: a transit vehicle or a personal vehicle. */
public enum TripPlannerTransportType {
    TRAM, SUBWAY, TRAIN, BUS, FERRY, CABLE, GONDOLA, FUNICULAR, BICYCLE, SCOOTER, MOPED, CAR, PERSONAL_CAR
}
