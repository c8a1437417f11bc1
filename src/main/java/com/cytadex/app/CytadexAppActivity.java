package com.cytadex.app;

import com.cytadex.CytadexActivity;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.navigation.NavigationHelper;
import com.cytadex.request.RequestContext;

/** Base of the app module's screens. */
public abstract class CytadexAppActivity extends CytadexActivity {
    /** Asked before a screen offers live navigation along an itinerary. */
    public final NavigationHelper navigationHelper = new NavigationHelper();

    /** The context that this screen's requests are sent and traced in: the app user's. */
    public RequestContext getTraceContext() {
        return ActivityExtensions.getRequestContext(this);
    }
}
