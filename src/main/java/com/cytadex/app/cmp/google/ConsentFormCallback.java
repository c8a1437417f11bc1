/*
 * Handles dismissal of a Google consent form. On success it logs and reports a completion event
 * through GoogleCmpLauncher. On a FormError it logs the code and message, then sends a CMP
 * analytics event with the provider type, code and message under the ads flow. Either way it then
 * posts to CmpManager's consent-changed value so observers re-read consent state.
 */
package com.cytadex.app.cmp.google;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cytadex.CytadexApplication;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.app.cmp.CmpManager;

import logging.Logger;

import kotlin.Unit;

import analytics.AnalyticsEvent;
import analytics.AnalyticsRecorder;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormCallback implements ConsentForm.OnConsentFormDismissedListener {

    @NonNull
    public final AppCompatActivity activity;

    /**
     * Only the activity is kept; it supplies the context for reporting and for finding the app
     * context.
     */
    public ConsentFormCallback(@NonNull GoogleCmpLauncher googleCmpLauncher, @NonNull AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(@Nullable FormError formError) {
        AppCompatActivity activity = this.activity;
        CmpManager cmpManager = CmpManager.getInstance();
        // A null FormError means the form closed without error.
        if (formError == null) {
            Logger.debug("GoogleCmpLauncher", "consent form shown successfully");

            GoogleCmpLauncher.reportCmpEvent(activity, "consent_form_completed_successfully");
        } else {
            final int errorCode = formError.getErrorCode();
            final String errorMessage = formError.getMessage();

            Logger.warn("GoogleCmpLauncher", "consent form show failure: code=" + errorCode + ", msg=" + errorMessage);

            AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CMP);
            eventBuilder.setString(AnalyticsAttributeKey.TYPE, "consent_form_completed_with_error");
            // The provider label comes from the launcher that CmpManager creates at this point.
            eventBuilder.setString(AnalyticsAttributeKey.CMP_PROVIDER, cmpManager.createLauncher().type.getAnalyticType());
            eventBuilder.setInt(AnalyticsAttributeKey.ERROR_CODE, errorCode);
            eventBuilder.setString(AnalyticsAttributeKey.ERROR_MESSAGE, errorMessage);

            CytadexAppContext appContext = CytadexAppContext.fromContext(activity, CytadexApplication.class);
            AnalyticsRecorder analyticsRecorder = appContext.jobScheduler;
            // Throws NullPointerException when the app context has no recorder, so no event is
            // sent.
            analyticsRecorder.getClass();
            AnalyticsRecorder.sendEvents(activity, AnalyticsFlowKey.ADS, false,
                    new AnalyticsEvent[]{eventBuilder.build()});
        }

        // Posted after both branches, so observers are told of a change even when the form failed.
        cmpManager.getConsentChanged().postValue(Unit.INSTANCE);
    }
}
