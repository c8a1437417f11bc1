package app.registration;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.cytadex.payment.registration.AccountConnectInfo;
import com.cytadex.payment.registration.steps.input.InputFieldsInstructions;

/**
 * The listeners of an input step's registration task. Failure: a short copy of
 * app.dispatch.CallbackDispatcher2 kind 10 (as b_2 kind 7 and FailureCallback kind 12, which have
 * no class), the error is reported. Success: a short copy of c10.MultiTaskCallback kind 10, the
 * step is completed; after an inline action's fields (n_2 kind 3, no class, handed the step's child
 * fragment manager) the step goes back to the fields that the action was clicked on instead.
 * Completion: the wait dialog that the submit showed closes.
 */
public final class InputStepTaskListener implements OnFailureListener, OnSuccessListener<AccountConnectInfo>, OnCompleteListener<AccountConnectInfo> {

    public final PaymentRegistrationInputFragment fragment;
    public final InputFieldsInstructions instructions;
    public final boolean inline;

    public InputStepTaskListener(PaymentRegistrationInputFragment fragment, InputFieldsInstructions instructions, boolean inline) {
        this.fragment = fragment;
        this.instructions = instructions;
        this.inline = inline;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        fragment.reportStepError(e, instructions);
    }

    @Override
    public void onSuccess(AccountConnectInfo result) {
        if (inline) {
            fragment.getChildFragmentManager().popBackStack();
        } else {
            fragment.submitStep(instructions, result);
        }
    }

    @Override
    public void onComplete(@NonNull Task<AccountConnectInfo> task) {
        fragment.hideWaitDialog();
    }
}
