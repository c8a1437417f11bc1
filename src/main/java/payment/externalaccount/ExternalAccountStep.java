/*
 * Runs the registration step that connects an external account. It reads its input instructions
 * from the registration info, and on submit sends the entered field values, the provider and
 * action ids and an auth key to the server. The request runs on the IO executor, and its result
 * arrives as a Task of AccountConnectInfo. The step cannot be skipped.
 */
package payment.externalaccount;

import com.sanjuan.redtulum.R;
import app.registration.PaymentRegistrationInputFragment;

import app.request.CurrencyConverter;

import androidx.annotation.NonNull;


import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.inputfields.InputFieldValue;
import com.cytadex.payment.registration.AccountConnectInfo;
import com.cytadex.payment.registration.steps.input.InputFieldsInstructions;
import com.tranzmate.cytadex.protocol.payments.MVPaymentExternalActionRequest;

import app.payment.token.ExternalAccountCallable;
import app.payment.token.ExternalAccountResponse;

import java.util.List;

import util.Preconditions2;

import collections.ListUtils;

/**
 * Allows to connect an external account by providing some details.
 */
public class ExternalAccountStep extends PaymentRegistrationInputFragment {

    @NonNull
    @Override
    public final String getStepName() {
        // Identifies this step by a fixed name string.
        return "step_external_account";
    }

    @Override
    public final boolean isSkippable() {
        return false;
    }

    @Override
    public final Task<AccountConnectInfo> createRegistrationTask(@NonNull InputFieldsInstructions instructions, @NonNull List<InputFieldValue> inputFieldValues, @NonNull String authKey) {
        // The callable is built before the input check, so it is created even when that check
        // throws.
        ExternalAccountCallable callable = new ExternalAccountCallable(getRequestContext(), R.string.server_path_app_server_secured_url, R.string.api_path_payment_external_account_complete_action, true, ExternalAccountResponse.class);
        Preconditions2.checkNotNull(inputFieldValues, "inputFieldValues");
        // The request takes the provider and action ids from the instructions, each input value
        // converted by CurrencyConverter, and the auth key as given.
        callable.request = new MVPaymentExternalActionRequest(instructions.providerId, instructions.actionId,
                ListUtils.convert(inputFieldValues, null, CurrencyConverter::fromInputFieldValue), authKey);
        // Tasks.call runs the callable on the IO executor; the task completes with the callable's
        // result or fails with whatever it throws.
        return Tasks.call(CytadexExecutors.IO, callable);
    }

    @Override
    public final int getDefaultActionTextResId() {
        return R.string.action_connect;
    }

    @NonNull
    @Override
    public final InputFieldsInstructions getInstructions() {
        // Reads the instructions from the registration info, so that info and its external account
        // part must be present before this is called.
        return getRegistrationInfo().externalAccountInfo.instructions;
    }

}
