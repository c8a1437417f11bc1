/*
 * Abstract base for a payment registration step driven by InputFieldsInstructions: on first view
 * creation it places an InputFieldsInstructionsFragment in its container, and as that fragment's
 * SecondaryActionListener it runs inline and footer actions and, on submit, the subclass's
 * registration task. Subclasses supply the instructions, default button text and the task; task
 * results come back through InputStepTaskListener, with submitStep and reportStepError for success
 * and failure.
 */
package app.registration;

import com.sanjuan.redtulum.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.request.ErrorDialogs;
import app.settings.AnimationRes;
import app.steps.FragmentBase;
import util.Preconditions2;

import com.google.android.gms.tasks.Task;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.inputfields.InputFieldValue;
import com.cytadex.payment.registration.AccountConnectInfo;
import com.cytadex.payment.registration.steps.input.InputFieldsInstructions;
import com.cytadex.payment.registration.steps.input.InputSecondaryAction;

import analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class PaymentRegistrationInputFragment extends FragmentBase implements InputFieldsInstructionsFragment.SecondaryActionListener {
    /**
     * Must not return null; onViewCreated checks it before building the first child fragment.
     */
    @NonNull
    public abstract InputFieldsInstructions getInstructions();

    public abstract int getDefaultActionTextResId();

    /**
     * The returned Task runs after onInputFieldsSubmitted shows the wait dialog; paymentAccountId
     * is passed the instructions id.
     */
    public abstract Task<AccountConnectInfo> createRegistrationTask(@NonNull InputFieldsInstructions instructions, @NonNull List<InputFieldValue> inputFieldValues, @NonNull String paymentAccountId);

    public final void submitStep(@NonNull InputFieldsInstructions instructions, @NonNull AccountConnectInfo result) {
        // The completion is logged before the host activity moves on, with the analytic key and
        // instructions id.
        submit(new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.STEP_COMPLETED).putString(AnalyticsAttributeKey.TYPE, getAnalyticKey()).putString(AnalyticsAttributeKey.ID, instructions.id).build());
        hostActivity.onStepCompleted(result);
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    public final void reportStepError(@NonNull Exception e, @NonNull InputFieldsInstructions id) {
        // Logs the error code derived from the exception, then shows an error dialog built from
        // it.
        submit(new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.RESPONSE).putString(AnalyticsAttributeKey.ID, id.id).putString(AnalyticsAttributeKey.TYPE, getAnalyticKey()).putInt(AnalyticsAttributeKey.ERROR_CODE, ErrorDialogs.getErrorCode(e)).build());
        showAlertDialog(ErrorDialogs.create(requireContext(), null, e));
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.abstract_payment_registration_input_fragment, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation; after recreation the child FragmentManager restores the existing
        // fragment, so adding another would stack a duplicate.
        if (savedInstanceState == null) {
            InputFieldsInstructions instructions = this.getInstructions();
            Preconditions2.checkNotNull(instructions, "instructions");
            showInputFieldsFragment(instructions, null);
        }
    }

    public final void showInputFieldsFragment(@NonNull InputFieldsInstructions instructions, String tag) {
        FragmentManager fr = this.getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fr.beginTransaction();
        String analyticKey = getAnalyticKey();
        int defaultActionTextResId = getDefaultActionTextResId();
        Bundle arguments = new Bundle();
        // These three keys are the ones InputFieldsInstructionsFragment.onCreate requires.
        arguments.putString("analyticKey", analyticKey);
        arguments.putParcelable("instructions", instructions);
        arguments.putInt("defaultActionTextResId", defaultActionTextResId);
        Fragment fragment = new InputFieldsInstructionsFragment();
        fragment.setArguments(arguments);
        int containerId = R.id.fragment_container;
        // With a fragment already shown, the new one slides in and is added to the back stack
        // under tag, so Back returns to the earlier fields; the first fragment is never on the
        // back stack.
        if (fr.findFragmentById(containerId) != null) {
            ft.setCustomAnimations(AnimationRes.slide_fragment_enter, AnimationRes.slide_fragment_exit, AnimationRes.slide_fragment_pop_enter, AnimationRes.slide_fragment_pop_exit);
            ft.replace(containerId, fragment, tag);
            ft.addToBackStack(tag);
        } else {
            ft.replace(containerId, fragment, null);
        }

        ft.commit();
    }

    @Override
    public final void onInlineActionClicked(@NonNull InputSecondaryAction action) {
        // INLINE_FRAGMENT_TAG is the value onInputFieldsSubmitted checks to pick the inline
        // listener mode.
        action.execute(this, "INLINE_FRAGMENT_TAG");
    }

    @Override
    public final void onFooterActionClicked(@NonNull InputSecondaryAction action) {
        action.execute(this, "FOOTER_FRAGMENT_TAG");
    }

    @Override
    public final void onInputFieldsSubmitted(String action, @NonNull InputFieldsInstructions instructions, @NonNull ArrayList inputFieldValues) {
        FragmentActivity activity = this.requireActivity();
        this.showWaitDialog();
        String accountId = instructions.id;
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        // Only the exact INLINE_FRAGMENT_TAG string sets the listeners' flag to true; any other
        // tag, including null or FOOTER_FRAGMENT_TAG, uses false.
        if ("INLINE_FRAGMENT_TAG".equals(action)) {
            // The same listener type is registered for failure, success and completion, scoped to
            // the activity, so the Tasks API drops them when that activity stops.
            this.createRegistrationTask(instructions, inputFieldValues, accountId).addOnFailureListener(activity, new InputStepTaskListener(this, instructions, true)).addOnSuccessListener(activity, new InputStepTaskListener(this, instructions, true)).addOnCompleteListener(activity, new InputStepTaskListener(this, instructions, true));
            return;
        }
        this.createRegistrationTask(instructions, inputFieldValues, accountId).addOnFailureListener(activity, new InputStepTaskListener(this, instructions, false)).addOnSuccessListener(activity, new InputStepTaskListener(this, instructions, false)).addOnCompleteListener(activity, new InputStepTaskListener(this, instructions, false));
    }
}
