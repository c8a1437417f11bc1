/*
 * Starts dependency injection of the owning activity as soon as its context becomes available.
 */
package com.cytadex.feature.tripplan.history;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class HistoryActivityContextListener implements OnContextAvailableListener {

	public final Hilt_HistoryTripPlanActivity owner;

	public HistoryActivityContextListener(Hilt_HistoryTripPlanActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onContextAvailable(Context activity) {
		// Repeat calls do nothing, because inject() sets the activity's injected flag on its first
		// run.
		owner.inject();
	}
}
