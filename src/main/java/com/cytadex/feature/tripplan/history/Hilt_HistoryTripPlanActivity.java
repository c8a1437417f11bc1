package com.cytadex.feature.tripplan.history;

import com.cytadex.core.components.CytadexComponentActivity;

public abstract class Hilt_HistoryTripPlanActivity extends CytadexComponentActivity {

	public boolean injected;

	@Override
	public final void inject() {
		// The flag limits injection to one run, however many times inject() is called.
		if (!injected) {
			injected = true;
			((HistoryTripPlanActivityInjector) generatedComponent()).injectActivity((HistoryTripPlanActivity) this);
		}
	}

	public Hilt_HistoryTripPlanActivity() {
		super(); // Call the superclass constructor first
		injected = false;
		addOnContextAvailableListener(new HistoryActivityContextListener(this)); // Now add the listener after setting `injected`
	}

}
