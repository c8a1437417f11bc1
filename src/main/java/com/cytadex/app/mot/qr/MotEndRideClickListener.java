package com.cytadex.app.mot.qr;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.mot.model.MotActivation;
import com.cytadex.app.mot.purchase.MotStationExitActivationActivity;

import analytics.AnalyticsEvent;
import collections.CollectionUtils;

/**
 * The end-ride button of the QR viewer: a copy of kind 27 of app.clicks2.DispatchingClickListener,
 * whose MotQrViewerActivity is this viewer. It opens the station exit screen with the viewer's rides;
 * the event carries the first ride's id only.
 */
public final class MotEndRideClickListener implements View.OnClickListener {

    @NonNull
    private final MotQrCodeViewerActivity activity;

    public MotEndRideClickListener(@NonNull MotQrCodeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MotActivation activation = CollectionUtils.first(activity.activations);
        activity.submitEvent(new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                .putString(AnalyticsAttributeKey.TYPE, "mot_end_ride_clicked")
                .putId(AnalyticsAttributeKey.ID, activation.id)
                .build());
        Intent intent = new Intent(activity, MotStationExitActivationActivity.class);
        intent.putParcelableArrayListExtra("activations", CollectionUtils.toArrayList(activity.activations));
        activity.startActivity(intent);
    }
}
