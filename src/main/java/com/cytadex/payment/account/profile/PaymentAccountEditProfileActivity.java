package com.cytadex.payment.account.profile;

import com.sanjuan.redtulum.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import analytics.AnalyticsEvent;

import app.request.ErrorDialogs;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.CytadexPaymentActivity;

import c10.PaymentAccountManager;

/**
 * The screen of one profile of the payment account, started with the profile's id under
 * {@link #EXTRA_PROFILE_ID}. Its delete button asks to confirm in
 * {@link PaymentAccountDeleteProfileDialogFragment}, which deletes the profile on the server; the
 * screen then closes with {@link Activity#RESULT_OK}.
 */
public class PaymentAccountEditProfileActivity extends CytadexPaymentActivity
        implements PaymentAccountDeleteProfileDialogFragment.DeleteProfileListener {

    public static final String EXTRA_PROFILE_ID = "profileId";

    public ServerId profileId;

    @NonNull
    public static Intent createStartIntent(@NonNull Context context, @NonNull ServerId profileId) {
        return new Intent(context, PaymentAccountEditProfileActivity.class).putExtra(EXTRA_PROFILE_ID, profileId);
    }

    @Override
    public void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        profileId = getIntent().getParcelableExtra(EXTRA_PROFILE_ID);

        setContentViewWithWindowInsets(R.layout.payment_account_edit_profile_activity);
        initializeDefaultActionBar();
        // A short copy of app.callbacks4.ActionClickListener's delete branch, which is not in the
        // build yet.
        findViewById(R.id.delete_button).setOnClickListener(view -> {
            AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
            eventBuilder.put(AnalyticsAttributeKey.TYPE, "delete_profile_clicked");
            eventBuilder.putId(AnalyticsAttributeKey.ID, profileId);
            trackEvent(eventBuilder.build());

            new PaymentAccountDeleteProfileDialogFragment().show(getSupportFragmentManager(), "PaymentAccountDeleteProfileDialogFragment");
        });
    }

    @Override
    public void onProfileDeleted() {
        PaymentAccountManager.getInstance().refresh();
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void onUpdateFailure(@NonNull Exception e) {
        ErrorDialogs.create(this, null, e).show(getSupportFragmentManager(), null);
    }
}
