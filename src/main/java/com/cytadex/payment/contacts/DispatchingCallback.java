/*
 * Runs one of five unrelated actions when invoked, selected by the kind fixed at construction:
 * opening a URL in a web view, submitting a chosen ticket fare, rebuilding a location task,
 * reacting to an input field change, or refreshing a carpool trip plan. Both target and value are
 * untyped and are cast inside each branch, so each kind must be paired with the matching target
 * type and value type.
 */
package com.cytadex.payment.contacts;

import android.content.Context;

import com.cytadex.app.carpool.CarpoolTripPlanActivity;
import com.cytadex.app.carpool.CarpoolTripPlanCallback;
import com.cytadex.commons.utils.Callback;
import com.cytadex.ticketing.purchase.PurchaseStep;
import com.cytadex.ticketing.purchase.fare.SuggestedTicketFare;
import com.cytadex.ticketing.purchase.fare.SuggestedTicketFareSelectionStep;
import com.cytadex.ticketing.purchase.fare.SuggestedTicketFareSelectionStepResult;
import com.cytadex.ticketing.purchase.fare.SuggestedTicketFareStep;
import com.cytadex.web.WebViewActivity;

import app.registration.InputFieldsInstructionsFragment;
import app.update.LocationTaskSource;

/**
 * Callback that dispatches to one of several targets, selected by {@link #kind}.
 */
public final class DispatchingCallback implements Callback {
    public final int kind;
    public final Object target;

    public DispatchingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void invoke(Object value) {
        // A target or value of the wrong type for its kind throws ClassCastException; any kind
        // other than 0 to 3 falls through to the carpool branch.
        switch (kind) {
            case 0: {
                    // Kind 0 expects the contact details activity as target and a String URL as
                    // value, and opens that URL in a web view.
                    Context context = (PaymentAccountContactDetailsActivity) target;
                    String url = (String) value;
                    context.startActivity(WebViewActivity.createStartIntent(context, url, null));
                    return;
                }
            case 1: {
                    SuggestedTicketFareStep fareStep = (SuggestedTicketFareStep) target;
                    SuggestedTicketFare fare = (SuggestedTicketFare) value;
                    PurchaseStep step = (SuggestedTicketFareSelectionStep) fareStep.step;
                    // The result pairs the chosen fare with the id of the current selection step,
                    // which is the step the fare is submitted for.
                    fareStep.submitStepResult(new SuggestedTicketFareSelectionStepResult(step.id, fare));
                    return;
                }
            case 2: {
                    LocationTaskSource taskSource = (LocationTaskSource) target;
                    Integer result = (Integer) value;
                    // Only a result of 0 rebuilds the task; any other value does nothing.
                    if (result.intValue() == 0) {
                        // The current task is cleared before a new one is created and set.
                        taskSource.currentTask = null;
                        taskSource.setTask(taskSource.createTask());
                    }
                    return;
                }
            case 3: {
                    InputFieldsInstructionsFragment fragment = (InputFieldsInstructionsFragment) target;
                    // Kind 3 ignores the value and only tells the fragment that an input field
                    // changed.
                    fragment.onInputFieldChanged();
                    return;
                }
            default: {
                    CarpoolTripPlanCallback callback = (CarpoolTripPlanCallback) target;
                    // Reaches the activity that owns the callback and asks it to refresh the trip
                    // plan; the value is ignored.
                    CarpoolTripPlanActivity activity = callback.this$0;
                    activity.refreshTripPlan();
                    return;
                }
        }
    }
}
