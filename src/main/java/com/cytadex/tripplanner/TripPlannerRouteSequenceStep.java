package com.cytadex.tripplanner;

import android.os.Parcelable;

/** One step of a route's sequence: a location it passes or a ride between two locations. */
public interface TripPlannerRouteSequenceStep extends Parcelable {
}
