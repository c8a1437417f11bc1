package com.cytadex.app.mot.qr;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.cytadex.CytadexActivity;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.mot.activation.MotActivationDetailsActivity;
import com.cytadex.app.mot.model.MotActivation;

import analytics.AnalyticsEvent;

/**
 * The details button of the QR viewer: a copy of kind 24 of app.click2.ActionClickListener, the
 * details button of MotQrFragment, which has no class. It opens the details of the activation shown.
 */
public final class MotActivationDetailsClickListener implements View.OnClickListener {

    @NonNull
    private final CytadexActivity activity;

    @NonNull
    private final MotActivation activation;

    public MotActivationDetailsClickListener(@NonNull CytadexActivity activity, @NonNull MotActivation activation) {
        this.activity = activity;
        this.activation = activation;
    }

    @Override
    public void onClick(View view) {
        activity.submitEvent(new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                .putString(AnalyticsAttributeKey.TYPE, "mot_activation_details_clicked")
                .putId(AnalyticsAttributeKey.ID, activation.id)
                .build());
        Intent intent = new Intent(activity, MotActivationDetailsActivity.class);
        intent.putExtra("activation", activation);
        activity.startActivity(intent);
    }
}
