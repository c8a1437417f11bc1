package com.cytadex.feature.tripplan.itineraries;

/** Injects an ItinerariesActivity's fields; Hilt_ItinerariesActivity calls it once. */
public interface ItinerariesInjector {
    void injectActivity(ItinerariesActivity activity);
}
