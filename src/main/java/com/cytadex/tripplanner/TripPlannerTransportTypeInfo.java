package com.cytadex.tripplanner;

import androidx.annotation.NonNull;

/** A transport type that the trip planner's configuration offers for the user to pick. */
public final class TripPlannerTransportTypeInfo {

    @NonNull
    public final TripPlannerTransportType transportType;

    public TripPlannerTransportTypeInfo(@NonNull TripPlannerTransportType transportType) {
        this.transportType = transportType;
    }

    @Override
    public String toString() {
        return "TripPlannerTransportTypeInfo{" + transportType + "}";
    }
}
