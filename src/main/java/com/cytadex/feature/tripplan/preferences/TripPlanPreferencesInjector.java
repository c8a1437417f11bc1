/*
 * Declares the single call that injects dependencies into a TripPlanPreferencesActivity.
 */
package com.cytadex.feature.tripplan.preferences;

public interface TripPlanPreferencesInjector {
    void injectActivity(TripPlanPreferencesActivity tripPlanPreferencesActivity);
}
