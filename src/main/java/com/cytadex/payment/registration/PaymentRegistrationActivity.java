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
import app.payment.token.PaymentMethodMapper;
import logging.Logger;
import payment.externalaccount.ExternalAccountStep;
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationSteps;

/**
 * The payment registration wizard: completes the registration steps that the server reports
 * missing from the user's payment account for a payment context. The steps are handed in as
 * instructions, or asked of the server for the payment context, and shown one after another:
 * the external account's fields (ExternalAccountStep). The screen closes with RESULT_OK once no
 * step is missing, and cancelled when the steps can't be loaded.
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

    /** What the steps read and gather: the external account while its step is missing. */
    public final PaymentRegistrationInfo registrationInfo = new PaymentRegistrationInfo();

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
            applyInstructions();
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
        if (instructions != null) {
            applyInstructions();
        }
        showNextStep();
    }

    /** Takes the steps that the instructions report missing into the registration info. */
    public void applyInstructions() {
        MVMissingPaymentRegistrationSteps steps = instructions.getMissingSteps();
        registrationInfo.externalAccountInfo = steps.isSetExternalAccount()
                ? new ExternalAccountInfo(PaymentMethodMapper.toInputFieldsInstructions(steps.externalAccount)) : null;
    }

    /**
     * Shows the first step still missing: the external account's fields. With none left the
     * registration is complete.
     */
    public void showNextStep() {
        if (registrationInfo.externalAccountInfo != null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ExternalAccountStep()).commit();
            return;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /** A step connected the account: the steps that the server still reports missing come next. */
    public void onStepCompleted(@NonNull AccountConnectInfo result) {
        registrationInfo.externalAccountInfo = null;
        if (result.instructions != null) {
            instructions = result.instructions;
            applyInstructions();
        }
        showNextStep();
    }
}
