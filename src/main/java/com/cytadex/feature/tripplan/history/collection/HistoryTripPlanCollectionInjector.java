/*
 * Declares the single method through which HistoryTripPlanCollectionFragment receives its
 * dependencies.
 */
package com.cytadex.feature.tripplan.history.collection;

public interface HistoryTripPlanCollectionInjector {
    void inject(HistoryTripPlanCollectionFragment historyTripPlanCollectionFragment);
}
