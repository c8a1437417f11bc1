package com.cytadex.feature.tripplan;

/** Injects a TripPlanActivity's fields; Hilt_TripPlanActivity calls it once. */
public interface TripPlanActivityInjector {
    void injectActivity(TripPlanActivity activity);
}
