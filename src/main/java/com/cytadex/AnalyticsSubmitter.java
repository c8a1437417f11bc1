package com.cytadex;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.base.DefaultCompatDialogFragment;

import analytics.AnalyticsEvent;
import kotlin.jvm.functions.Function1;

/**
 * A dialog fragment bound to one activity type, as CytadexFragment is for fragments: hostActivity is
 * that activity while attached, and submitted events go to its analytics flow.
 */
public abstract class AnalyticsSubmitter<A extends CytadexActivity> extends DefaultCompatDialogFragment implements CytadexHost<A> {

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

    /** Calls the target fragment, the parent fragment or the activity that listens of the type, the first found. */
    @SuppressWarnings("deprecation")
    public <L> void notifyDialogListener(@NonNull Class<L> listenerClass, @NonNull Function1<? super L, ?> call) {
        for (Object candidate : new Object[]{getTargetFragment(), getParentFragment(), getActivity()}) {
            if (listenerClass.isInstance(candidate)) {
                call.invoke(listenerClass.cast(candidate));
                return;
            }
        }
    }

    public void submit(@NonNull AnalyticsEvent event) {
        if (hostActivity != null) {
            hostActivity.trackEvent(event);
        }
    }
}
