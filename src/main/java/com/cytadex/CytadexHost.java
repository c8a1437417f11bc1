package com.cytadex;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import analytics.AnalyticsEvent;

/** A dialog bound to one activity type (AnalyticsSubmitter) whose lifecycle events submit analytics events. */
public interface CytadexHost<A extends CytadexActivity> extends LifecycleOwner {

    void submit(@NonNull AnalyticsEvent event);
}
