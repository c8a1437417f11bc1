package com.cytadex.app;

import com.cytadex.CytadexActivity;
import com.cytadex.navigation.NavigationHelper;

/** Base of the app module's screens. */
public abstract class CytadexAppActivity extends CytadexActivity {
    /** Asked before a screen offers live navigation along an itinerary. */
    public final NavigationHelper navigationHelper = new NavigationHelper();
}
