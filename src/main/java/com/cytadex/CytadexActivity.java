package com.cytadex;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.CytadexAppContext;

import analytics.AnalyticsEvent;

/** Base of the app's screens: events are submitted to the app's recorder under the screen's flow. */
public abstract class CytadexActivity extends CytadexBaseComponentActivity {

    /** The screen's analytics flow; null turns its events off. */
    public AnalyticsFlowKey getFlowKey() {
        return null;
    }

    public void trackEvent(@NonNull AnalyticsEvent event) {
        AnalyticsFlowKey flowKey = getFlowKey();
        if (flowKey != null) {
            CytadexAppContext.fromContext(this, CytadexAppApplication.class).jobScheduler.submitEvent(flowKey, event);
        }
    }
}
