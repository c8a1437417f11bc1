/*
 * Handles clicks by running one of four actions, selected by the kind fixed at construction:
 * toggling a contact checkbox within a selection limit, starting purchase registration from either
 * of two fragments, or submitting the answer to a question. The target, data and extra fields are
 * cast per kind, so each kind needs its own matching set of objects. The clicked view itself is
 * not used.
 */
package com.cytadex.payment.contacts;

import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cytadex.payment.account.model.PaymentAccountContextStatus;
import com.cytadex.payment.contacts.model.PickerSettings;
import com.cytadex.payment.registration.PaymentRegistrationActivity;
import com.cytadex.payment.registration.PaymentRegistrationType;
import com.cytadex.payment.registration.steps.question.QuestionButton;
import com.cytadex.payment.registration.steps.question.QuestionInstructions;

import accountcontext.PaymentContextFragment;
import accountregistration.PaymentRegistrationFragment;
import questionsteps.QuestionFragment;

/**
 * Click listener that dispatches to one of several targets, selected by {@link #kind}.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object data;
    public final Parcelable extra;

    public DispatchingClickListener(Object target, Object data, Parcelable extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                    // Kind 0 expects the checkbox as target, the contacts adapter as data and
                    // picker settings as extra.
                    CompoundButton checkBox = (CheckBox) target;
                    PaymentAccountContactDetailsActivity.ContactsAdapter adapter = (PaymentAccountContactDetailsActivity.ContactsAdapter) data;
                    PickerSettings settings = (PickerSettings) extra;
                    // Unchecking always works; checking only happens while fewer contacts are
                    // selected than the maximum. Example: with a maximum of 3 and 3 already
                    // selected, tapping an unchecked box leaves it unchecked.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else if (adapter.getSelectedContactIds().size() < settings.getMaxSelection()) {
                        checkBox.setChecked(true);
                    }
                    return;
                }
            case 1: {
                    PaymentRegistrationFragment fragment = (PaymentRegistrationFragment) target;
                    String paymentContext = (String) data;
                    // The extra is declared Parcelable, so it is cast through Object to the
                    // account context status before the click is tracked.
                    fragment.trackRegistrationClick(paymentContext, (PaymentAccountContextStatus) (Object) extra);
                    // Registration starts through the fragment's result launcher, so this fragment
                    // gets a result back when registration finishes.
                    fragment.registrationLauncher.launch(PaymentRegistrationActivity.createStartIntent(fragment.requireContext(),
                            PaymentRegistrationType.PURCHASE, paymentContext));
                    return;
                }
            case 2: {
                    PaymentContextFragment fragment = (PaymentContextFragment) target;
                    String paymentContext = (String) data;
                    fragment.trackRegistrationClick(paymentContext, (PaymentAccountContextStatus) (Object) extra);
                    // Same tracking and intent as kind 1, but started with startActivity, so no
                    // result comes back to this fragment.
                    fragment.startActivity(PaymentRegistrationActivity.createStartIntent(fragment.requireContext(),
                            PaymentRegistrationType.PURCHASE, paymentContext));
                    return;
                }
            default: {
                    QuestionFragment fragment = (QuestionFragment) target;
                    QuestionInstructions instructions = (QuestionInstructions) data;
                    QuestionButton button = (QuestionButton) extra;
                    // Any kind other than 0 to 2 lands here and submits the tapped button's id as
                    // the answer to the question id from the instructions.
                    fragment.submitAnswer(instructions.questionId, button.buttonId);
                    return;
                }
        }
    }
}
