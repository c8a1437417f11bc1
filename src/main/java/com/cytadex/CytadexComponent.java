package com.cytadex;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import analytics.AnalyticsEvent;

/** A fragment bound to one activity type (CytadexFragment) whose lifecycle events submit analytics events. */
public interface CytadexComponent<A extends CytadexActivity> extends LifecycleOwner {

    void submit(@NonNull AnalyticsEvent event);
}
