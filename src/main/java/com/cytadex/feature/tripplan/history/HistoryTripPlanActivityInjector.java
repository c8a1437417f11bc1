/*
 * Injects dependencies into a HistoryTripPlanActivity; Hilt_HistoryTripPlanActivity.inject() calls
 * it at most once per activity.
 */
package com.cytadex.feature.tripplan.history;

public interface HistoryTripPlanActivityInjector {
	
	void injectActivity(HistoryTripPlanActivity activity);
	
}
