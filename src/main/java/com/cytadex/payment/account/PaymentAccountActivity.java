/*
 * Screen that shows the user's payment account and reloads it on each start and whenever a refresh
 * broadcast arrives while started. Both paths show the loading indicator, request the account from
 * the shared PaymentAccountManager with the same true flag, and send the finished task to
 * onDataFetched. onDataFetched hides the indicator, shows or hides the empty-account view and logs
 * a content-shown analytics event. The receiver is registered in onStartReady and unregistered in
 * onStopReady, so broadcasts reach it only between those calls. Two buttons open the transaction
 * history and the email update screen.
 */
package com.cytadex.payment.account;

import com.sanjuan.redtulum.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import analytics.AnalyticsEvent;

import collections.CollectionUtils;

import com.google.android.gms.tasks.Task;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.braze.BrazeTracked;
import com.cytadex.extension.ScreenExtensionsKt;
import com.cytadex.payment.CytadexPaymentActivity;
import com.cytadex.payment.account.model.PaymentAccount;
import com.cytadex.payment.history.TransactionHistoryClickListener;

import c10.PaymentAccountManager;


import tracking.TrackedScreen;

@TrackedScreen
@BrazeTracked
public class PaymentAccountActivity extends CytadexPaymentActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Repeats the reload that onStartReady does, for refreshes announced while the screen is
     * visible.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            ScreenExtensionsKt.showLoading(PaymentAccountActivity.this);

            // Passing the activity to addOnCompleteListener scopes the listener to its lifecycle,
            // so a result arriving after the activity stops is not delivered.
            PaymentAccountManager.getInstance().getPaymentAccount(true)
                                 .addOnCompleteListener(PaymentAccountActivity.this,
                                         PaymentAccountActivity.this::onDataFetched);
        }
    };

    @Override
    public final void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);

        setContentViewWithWindowInsets(R.layout.payment_account_activity);
        initializeDefaultActionBar();
        findViewById(R.id.transaction_history_button).setOnClickListener(new TransactionHistoryClickListener(this));
        findViewById(R.id.update_email_button).setOnClickListener(
                view -> startActivity(new Intent(this, PaymentAccountUpdateEmailActivity.class)));
    }

    @Override
    public final void onStartReady() {
        super.onStartReady();

        // The receiver is registered before the first load starts, so a refresh announced during
        // that load still triggers another fetch.
        PaymentAccountManager.registerRefreshReceiver(this, refreshReceiver);

        ScreenExtensionsKt.showLoading(this);

        PaymentAccountManager.getInstance().getPaymentAccount(true)
                             .addOnCompleteListener(this, this::onDataFetched);
    }

    @Override
    public final void onStopReady() {
        super.onStopReady();

        PaymentAccountManager.unregisterRefreshReceiver(this, refreshReceiver);
    }

    /**
     * A failed task and a successful task with a null result are treated the same: both show the
     * empty view and are tracked as payment_account_empty.
     */
    private void onDataFetched(Task<PaymentAccount> task) {
        ScreenExtensionsKt.hideLoading(this);

        PaymentAccount paymentAccount = task.isSuccessful() ? task.getResult() : null;

        if (paymentAccount != null) {
            findViewById(R.id.empty_account_view).setVisibility(View.GONE);
            trackContentShown("payment_account", paymentAccount);
        } else {
            showLayoutAccountEmpty();
        }
    }

    public final void showLayoutAccountEmpty() {
        findViewById(R.id.empty_account_view).setVisibility(View.VISIBLE);

        trackContentShown("payment_account_empty", null);
    }

    /**
     * COUNT stays null both when there is no account and when CollectionUtils.isEmpty reports the
     * profiles as empty, so zero profiles are never sent as 0; an account with three profiles
     * sends COUNT 3.
     */
    public final void trackContentShown(@NonNull String state, PaymentAccount paymentAccount) {
        Integer profilesCount = null;

        if (paymentAccount != null && !CollectionUtils.isEmpty(paymentAccount.profiles)) {
            profilesCount = paymentAccount.profiles.size();
        }

        AnalyticsEvent.Builder eventBuilder = new AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN);
        eventBuilder.putString(AnalyticsAttributeKey.STATE, state);
        eventBuilder.putNullableInt(AnalyticsAttributeKey.COUNT, profilesCount);
        trackEvent(eventBuilder.build());
    }
}
