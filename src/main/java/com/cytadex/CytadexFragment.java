package com.cytadex;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsFlowKey;

import analytics.AnalyticsEvent;

/** A fragment bound to one activity type; hostActivity is that activity while attached. */
public abstract class CytadexFragment<A extends CytadexActivity> extends app.base.CytadexFragment {

    public final Class<A> activityClass;

    public A hostActivity;

    public CytadexFragment(@NonNull Class<A> activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = activityClass.cast(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    @NonNull
    public A requireCytadexActivity() {
        return activityClass.cast(requireActivity());
    }

    /** The fragment's analytics flow; null turns its events off. */
    public AnalyticsFlowKey getFlowKey() {
        return null;
    }

    public void submit(@NonNull AnalyticsEvent event) {
        if (hostActivity != null) {
            hostActivity.trackEvent(event);
        }
    }
}
