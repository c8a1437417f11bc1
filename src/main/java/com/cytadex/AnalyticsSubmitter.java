package com.cytadex;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.base.DefaultCompatDialogFragment;

import analytics.AnalyticsEvent;

/**
 * A dialog fragment bound to one activity type, as CytadexFragment is for fragments: hostActivity is
 * that activity while attached, and submitted events go to its analytics flow.
 */
public abstract class AnalyticsSubmitter<A extends CytadexActivity> extends DefaultCompatDialogFragment {

    public final Class<A> activityClass;

    public A hostActivity;

    public AnalyticsSubmitter(@NonNull Class<A> activityClass) {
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

    /** The arguments that the dialog needs; it throws when none were set. */
    @NonNull
    public Bundle getMandatoryArguments() {
        return requireArguments();
    }

    public void submit(@NonNull AnalyticsEvent event) {
        if (hostActivity != null) {
            hostActivity.trackEvent(event);
        }
    }
}
