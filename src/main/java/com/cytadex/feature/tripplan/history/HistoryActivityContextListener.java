package com.cytadex.feature.tripplan.history;

import androidx.activity.ComponentActivity;

import contextaware.ContextAvailableListener;

public final class HistoryActivityContextListener implements ContextAvailableListener {

	public final Hilt_HistoryTripPlanActivity owner;

	public HistoryActivityContextListener(Hilt_HistoryTripPlanActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onContextAvailable(ComponentActivity activity) {
		// Injection waits until the activity has a context. Repeated calls are absorbed by the
		// owner's flag.
		owner.inject();
	}
}
