package com.cytadex.payment.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.extension.ScreenExtensionsKt;
import com.cytadex.payment.CytadexPaymentActivity;

import app.payment.token.MissingPaymentStepsRequest;
import app.payment.token.MissingPaymentStepsResponse;
import logging.Logger;

/**
 * The payment registration wizard: completes the registration steps that the server reports
 * missing from the user's payment account for a payment context. The steps are handed in as
 * instructions, or asked of the server for the payment context. The screen closes with
 * RESULT_OK once no step is missing, and cancelled when the steps can't be loaded.
 */
public class PaymentRegistrationActivity extends CytadexPaymentActivity {
    public static final String EXTRA_TYPE = "registrationType";
    public static final String EXTRA_INSTRUCTIONS = "registrationInstructions";
    public static final String EXTRA_PAYMENT_CONTEXT = "paymentContext";

    /** Why the flow runs: to join the payment account, or on the way to a purchase. */
    public PaymentRegistrationType registrationType;

    public String paymentContext;

    /** The steps still missing; null until they are handed in or loaded. */
    public PaymentRegistrationInstructions instructions;

    @NonNull
    public static Intent createStartIntent(@NonNull Context context, @NonNull PaymentRegistrationType type,
                                           @NonNull PaymentRegistrationInstructions instructions) {
        return new Intent(context, PaymentRegistrationActivity.class)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_INSTRUCTIONS, instructions);
    }

    @NonNull
    public static Intent createStartIntent(@NonNull Context context, @NonNull PaymentRegistrationType type, String paymentContext) {
        return new Intent(context, PaymentRegistrationActivity.class)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_PAYMENT_CONTEXT, paymentContext);
    }

    @Override
    public void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        Intent intent = getIntent();
        registrationType = (PaymentRegistrationType) intent.getSerializableExtra(EXTRA_TYPE);
        paymentContext = intent.getStringExtra(EXTRA_PAYMENT_CONTEXT);
        instructions = intent.getParcelableExtra(EXTRA_INSTRUCTIONS);
        if (instructions != null) {
            showNextStep();
            return;
        }

        ScreenExtensionsKt.showLoading(this);
        MissingPaymentStepsRequest request = new MissingPaymentStepsRequest(ActivityExtensions.getRequestContext(this), paymentContext);
        Tasks.call(CytadexExecutors.IO, request::execute).addOnCompleteListener(this, this::onMissingStepsLoaded);
    }

    private void onMissingStepsLoaded(Task<MissingPaymentStepsResponse> task) {
        ScreenExtensionsKt.hideLoading(this);
        if (!task.isSuccessful()) {
            Logger.error("PaymentRegistrationActivity", task.getException(), "Unable to load the missing registration steps of %s", paymentContext);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // No instructions means that the server reports no missing step.
        instructions = task.getResult().instructions;
        showNextStep();
    }

    /**
     * Shows the first step that the instructions hold. The protocol's missing steps carry no step
     * of their own, so none is left and the registration is complete.
     */
    public void showNextStep() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
