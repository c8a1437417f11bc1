/*
 * Screen where the user types a new payment account email and submits it as an authenticated
 * update request. The text watcher clears any error and enables the submit button only while the
 * field has text. submitEmail validates the address, logs a button-click event with its outcome,
 * shows loading and sends the request, keeping the returned pending handle. The request callback
 * shows an error dialog on failure, hides loading and clears the handle when the request finishes.
 * On success it starts an email send for the submitted address and closes the screen. While the
 * handle is set, further submissions are ignored.
 */
package com.cytadex.payment.account;

import com.sanjuan.redtulum.R;
import android.os.Bundle;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import analytics.AnalyticsEvent;

import com.google.android.material.textfield.TextInputLayout;
import com.cytadex.CytadexApplication;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.RequestCallback;
import com.cytadex.commons.request.CytadexResponse;
import com.cytadex.extension.ScreenExtensionsKt;
import com.cytadex.payment.CytadexPaymentActivity;
import com.cytadex.request.RequestOptions;

import dialogs.AlertDialogFactory;

import emailverification.PaymentEmailSender;

import app.request.ErrorDialogs;
import app.request.RequestManager;

import paymentaccount.PaymentEditorActionListener;

import paymentrequests.UpdateEmailRequest;
import paymentrequests.UpdateEmailResponse;

import requests.PendingRequest;


import textutils.SimpleTextWatcher;

import com.cytadex.commons.utils.StringUtils2;
import util.Preconditions2;

public class PaymentAccountUpdateEmailActivity extends CytadexPaymentActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * These three views are assigned in onReady; the text watcher and submitEmail read them, so
     * neither may run before onReady.
     */
    public TextInputLayout emailLayout;

    public EditText emailField;

    public Button submitButton;

    @NonNull
    public final RequestCallback requestCallback = new RequestCallback() {

        @Override
        public final void onSuccess(@NonNull CytadexRequest b_, @NonNull CytadexResponse h_) {
            // The casts hold for requests sent by submitEmail, which pairs this callback with an
            // UpdateEmailRequest.
            UpdateEmailRequest request = (UpdateEmailRequest) b_;
            UpdateEmailResponse response = (UpdateEmailResponse) h_;

            String email = request.email;
            // submitEmail only sends addresses that passed isValidEmail, so an empty address at
            // this point is treated as a broken state and thrown instead of being sent on.
            if (StringUtils2.isEmpty(email)) {
                throw new IllegalStateException("Email sent in request can't be null");
            }

            new PaymentEmailSender((CytadexApplication) getApplication(), email)
                    .send(false);
            finish();
        }

        @Override
        public final boolean onFailure(@NonNull CytadexRequest b_, @NonNull Exception exception) {
            UpdateEmailRequest request = (UpdateEmailRequest) b_;
            AlertDialogFactory errorDialog = ErrorDialogs.create(request.androidContext, null, exception);
            showAlertDialog(errorDialog);
            return true;
        }

        @Override
        public final void onFinished(@NonNull CytadexRequest b_, boolean success) {
            UpdateEmailRequest request = (UpdateEmailRequest) b_;
            // Clearing the handle is what lets submitEmail send again; until this runs, each tap
            // on submit returns early.
            pendingRequest = null;
            ScreenExtensionsKt.hideLoading(PaymentAccountUpdateEmailActivity.this);
        }
    };

    @NonNull
    public final SimpleTextWatcher emailTextWatcher = new SimpleTextWatcher() {
        @Override
        public final void afterTextChanged(Editable s) {
            // Any edit removes the invalid-email error that submitEmail set.
            emailLayout.setError(null);
            // The button only needs non-empty text; format is checked later, so "abc" enables it
            // but then fails isValidEmail on submit.
            boolean hasText = !StringUtils2.isEmpty(emailField.getText());
            submitButton.setEnabled(hasText);
        }
    };

    @NonNull
    public final PaymentEditorActionListener editorActionListener = new PaymentEditorActionListener(this);

    public PendingRequest pendingRequest = null;

    public final RequestManager requestManager = new RequestManager(this);

    @Override
    public final void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);

        setContentViewWithWindowInsets(R.layout.payment_update_email_activity);
        initializeDefaultActionBar();

        ViewCompat.setAccessibilityHeading(findViewById(R.id.title), true);

        emailLayout = (TextInputLayout) findViewById(R.id.email);
        EditText editText = emailLayout.getEditText();
        // Fails during setup if the email layout has no edit text, instead of failing later in the
        // watcher or submitEmail.
        Preconditions2.requireNonNull(editText, "email");
        emailField = editText;
        emailField.addTextChangedListener(emailTextWatcher);
        emailField.setOnEditorActionListener(editorActionListener);

        submitButton = (Button) findViewById(R.id.button);
        submitButton.setOnClickListener(v -> submitEmail());
    }

    public final void submitEmail() {
        // Guards against double submission while a request is in flight, including repeated taps
        // or editor actions.
        if (pendingRequest != null) {
            return;
        }

        // An invalid address sets the field error and logs BUTTON_CLICK with SUCCESS false, but
        // sends nothing and shows no loading.
        if (!StringUtils2.isValidEmail(emailField.getText())) {
            emailLayout.setError(getString(R.string.invalid_email_error));
            AnalyticsEvent.Builder failureBuilder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
            failureBuilder.putString(AnalyticsAttributeKey.TYPE, "email");
            failureBuilder.putBoolean(AnalyticsAttributeKey.SUCCESS, false);
            trackEvent(failureBuilder.build());
            return;
        }

        AnalyticsEvent.Builder successBuilder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
        successBuilder.putString(AnalyticsAttributeKey.TYPE, "email");
        successBuilder.putBoolean(AnalyticsAttributeKey.SUCCESS, true);
        trackEvent(successBuilder.build());

        // The loading indicator shown here is hidden only in the callback's onFinished.
        ScreenExtensionsKt.showLoading(this);

        UpdateEmailRequest request = new UpdateEmailRequest(
                requestManager.getRequestContext(), StringUtils2.asString(emailField.getText()));

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.authenticated = true;

        // The request's own id is passed as the key; the returned handle stays set until
        // onFinished clears it.
        pendingRequest = requestManager.sendRequest(request.requestId, request, requestOptions, requestCallback);
    }
}
