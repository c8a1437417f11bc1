/*
 * Routes a view click to one of thirteen handlers chosen by the integer kind, casting the stored
 * callback to the type that branch expects and working through its fields and methods. Kinds 0 to
 * 11 each select one branch, and any other value falls into the final branch, which treats the
 * callback as a TextPicker. Many branches first build a BUTTON_CLICK analytics event with a TYPE
 * attribute and submit it through the callback, then do their real work: completing a purchase
 * step, adding a card, sending a request, showing a dialog or starting activities. Kind and
 * callback must agree, because a mismatched pair fails at the cast on the first click.
 */
package app.ticketing;

import c10.PaymentAccountManager;

import adapters.ConverterDispatcher;

import analytics.AnalyticsEvent;
import analytics.AnalyticsUtils;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewAnimator;

import androidx.annotation.Nullable;
import androidx.compose.ui.graphics.colorspace.p_2;
import androidx.fragment.app.FragmentManager;

import app.crash.init.CallbackDispatcher;

import collections.CollectionUtils;
import collections.ListUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.belsavik.justride.sdk.ui.features.ticket.TicketFragment;
import com.cytadex.CytadexExecutors;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.home.HomeActivity;
import com.cytadex.app.home.tab.HomeTab;
import com.cytadex.app.linedetail.ui.LineDetailActivity;
import com.cytadex.app.mot.purchase.MotQrCodeActivationActivity;
import com.cytadex.app.mot.qr.MotQrCodeViewerActivity;
import com.cytadex.app.suggestedroutes.SuggestRoutesActivity;
import com.cytadex.app.tripplanner.TripPlannerActivity;
import com.cytadex.commons.utils.Color;
import com.cytadex.design.view.TextPicker;
import com.cytadex.payment.registration.AccountAuthType;
import com.cytadex.payment.registration.PaymentRegistrationInfo;
import com.cytadex.request.RequestOptions;
import com.cytadex.ticketing.purchase.PurchaseTicketActivity;
import com.cytadex.ticketing.purchase.itinerary.PurchaseItineraryLegSelectionStep;
import com.cytadex.ticketing.purchase.itinerary.PurchaseItineraryLegSelectionStepResult;
import com.cytadex.ticketing.purchase.itinerary.additions.RalvaZo;
import com.cytadex.ticketing.purchase.itinerary.additions.TripAdditionsInfo;
import com.cytadex.ticketing.purchase.storedvalue.PurchaseStoredValueAmount;
import com.cytadex.ticketing.purchase.storedvalue.PurchaseStoredValueSelectionStep;
import com.cytadex.ticketing.purchase.storedvalue.PurchaseStoredValueSelectionStepResult;
import com.cytadex.util.phone.PhoneUtils;
import com.cytadex.view.cc.CardDetailsInput;

import commons.StringUtils;

import creditcard.CreditCardFragment;

import dialogs.ItineraryDetailsDialog;

import java.util.ArrayList;
import java.util.List;

import app.callbacks5.ListPresenter;
import app.callbacks5.ManualFareSelectionDialog;

import registration.SmsVerificationFragment;

import requests.ResendCodeRequest;
import requests.SendSmsRequest;

import storedvalue.SelectRouteClickListener;

import toggle.ActivationToggle;

import tripadditions.RalvaZoFragment;

import ui.ViewClickFragment;

import verification.VerificationCodeFragment;

/**
 * A simple {@link View.OnClickListener} that defers actual work to a specified callback.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; 0 to 11 map to specific handlers and every other value uses
     * the TextPicker branch.
     */
    public final int kind;

    /**
     * Cast in onClick to the type required by the branch that kind selects.
     */
    @Nullable
    public final Object callback;

    /**
     * Creates a new instance with the given parameters.
     * @param callback  The object that handles the click
     * @param kind  Selects which click handling applies
     */
    public ActionClickListener(@Nullable Object callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 completes an itinerary leg selection step, but only when a selection object
        // exists and reports at least one selected item; otherwise the click does nothing.
        if (kind == 0) {
            SectionClickListener clickListener = (SectionClickListener) callback;

            SectionClickListener.Selection actionItem = clickListener.selection;
            if (actionItem != null) {
                // getSelectedItems is called again below to fill the SELECTED_ITEM analytics
                // attribute.
                ArrayList selectedItems = actionItem.getSelectedItems();
                if (!CollectionUtils.isEmpty(selectedItems)) {
                    PurchaseItineraryLegSelectionStep it = (PurchaseItineraryLegSelectionStep) clickListener.step;
                    TripAdditionsInfo tripAdditionsInfo = clickListener.tripAdditionsInfo;

                    // Stays null when there is no trip additions info, so both the step result and
                    // the trip additions mapping then receive null instead of a list.
                    ArrayList selectedTripAdditions = null;
                    if (tripAdditionsInfo != null) {
                        List<RalvaZo> tripAdditions = tripAdditionsInfo.tripAdditions;
                        // Capacity matches the number of additions, but an entry is added only
                        // when a child fragment is found under the addition's id. For example,
                        // three additions with only two attached fragments give a two-element
                        // list.
                        selectedTripAdditions = new ArrayList<>(tripAdditions.size());

                        FragmentManager fragmentManager = clickListener.getChildFragmentManager();
                        for (RalvaZo ralvaZo : tripAdditions) {
                            RalvaZoFragment fragment =
                                (RalvaZoFragment) fragmentManager.F(ralvaZo.id);

                            if (fragment != null) {
                                selectedTripAdditions.add(fragment.getSelection());
                            }
                        }
                    }

                    // Carries the step id, the chosen items and the collected trip addition
                    // selections.
                    PurchaseItineraryLegSelectionStepResult stepResult
                        = new PurchaseItineraryLegSelectionStepResult(
                            it.id, selectedItems, selectedTripAdditions);

                    ConverterDispatcher mapper =
                        new ConverterDispatcher(new SectionClickListener.RalvaZoCallback(), 27);

                    AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(
                        AnalyticsEventKey.BUTTON_CLICK);
                    eventBuilder.putString(AnalyticsAttributeKey.TYPE, "submit_clicked");
                    eventBuilder.putString(AnalyticsAttributeKey.SELECTED_TYPE, it.analyticsType);
                    eventBuilder.putList(AnalyticsAttributeKey.SELECTED_ITEM, clickListener.selection.getSelectedItems());
                    // Each trip addition selection is mapped through the converter and the results
                    // are joined with commas into one string attribute.
                    eventBuilder.putString(AnalyticsAttributeKey.TRIP_ADDITIONS,
                        StringUtils.join(",", ListUtils.map(selectedTripAdditions, null,
                            mapper)));
                    AnalyticsEvent analyticsEvent = eventBuilder.build();

                    // The event is submitted before onStepCompleted, so the click is recorded
                    // ahead of whatever completing the step triggers.
                    clickListener.submitEvent(analyticsEvent);
                    clickListener.onStepCompleted(stepResult);
                }
            }
        } else if (kind == 1) {
            // Kind 1 records the credit card click first, then submits the card only if the input
            // view returns details; null details leave the form unchanged.
            CreditCardFragment fragment = (CreditCardFragment) callback;
            AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(
                AnalyticsEventKey.BUTTON_CLICK);
            eventBuilder.putString(AnalyticsAttributeKey.TYPE, "credit_card");
            AnalyticsEvent analyticsEvent = eventBuilder.build();
            fragment.submitEvent(analyticsEvent);
            CardDetailsInput cardDetails = fragment.cardView.getInput();

            if (cardDetails != null) {
                // The button stops taking clicks and progress is shown before the asynchronous add
                // starts, so the user cannot start a second add from this button while one is
                // pending.
                fragment.submitButton.setClickable(false);
                fragment.submitButton.setTextColor(Color.DISABLED.colorInt);
                fragment.progressView.setVisibility(View.VISIBLE);

                // Success is handled on the computation executor and failure on the fragment's
                // activity, each through its own callback object.
                fragment.addCard(
                    fragment.paymentContext, cardDetails).addOnSuccessListener(
                        CytadexExecutors.COMPUTATION,
                        new CallbackDispatcher(fragment, 1))
                    .addOnFailureListener(fragment.requireActivity(), new p_2(fragment, 24));
            }
        } else if (kind == 2) {
            // Kind 2 casts hostActivity to MotQrCodeActivationActivity, so this branch needs that
            // host; its GPS disruption flag is passed to the manual fare dialog as the
            // "isGpsDisruption" argument.
            ListPresenter callbackListener = (ListPresenter) callback;
            AnalyticsEvent.AnalyticsEventBuilder eventBuilder =
                new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
            eventBuilder.putString(AnalyticsAttributeKey.TYPE, "mot_trip_manual_fare_selection_clicked");
            AnalyticsEvent analyticsEvent = eventBuilder.build();
            callbackListener.submitEvent(analyticsEvent);


            MotQrCodeActivationActivity qrActivationActivity =
                (MotQrCodeActivationActivity) callbackListener.hostActivity;

            boolean isGpsDisruption = qrActivationActivity.activationInfo.isGpsDisruption;
            Bundle args = new Bundle();
            args.putBoolean("isGpsDisruption", isGpsDisruption);

            ManualFareSelectionDialog fragment = new ManualFareSelectionDialog();
            fragment.setArguments(args);
            qrActivationActivity.showFragment(fragment, "manual_fare_selection", true);
        } else if (kind == 3) {
            // Kind 3 re-sends a verification code for the fragment's identifier and identifier
            // type, and the response goes to the fragment's responseListener.
            VerificationCodeFragment listener = (VerificationCodeFragment) callback;
            AnalyticsEvent.AnalyticsEventBuilder eventBuilder =
                new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
            eventBuilder.putString(AnalyticsAttributeKey.TYPE, "resend_code");
            AnalyticsEvent analyticsEvent = eventBuilder.build();
            listener.submitEvent(analyticsEvent);

            ResendCodeRequest request = new ResendCodeRequest(
                listener.getRequestContext(), listener.identifier, listener.identifierType);
            String requestPath = request.getRequestId();
            RequestOptions options = listener.getDefaultRequestOptions();
            // forceRefresh is set on the default options before the resend request is sent.
            options.forceRefresh = true;
            listener.sendRequest(requestPath, request, options, listener.responseListener);
        } else if (kind == 4) {
            // Kind 4 hands the fragment and the clicked view straight to a static method on
            // TicketFragment.
            TicketFragment.y1((TicketFragment) callback, v);
        } else if (kind == 5) {
            // Kind 5 forwards the click only while the fragment has a context, so clicks that
            // arrive after it has been detached are ignored.
            ViewClickFragment fragment = (ViewClickFragment) callback;
            if (fragment.getContext() != null) {
                fragment.onViewClick(v);
            }
        } else if (kind == 6) {
            MotQrCodeViewerActivity activity = (MotQrCodeViewerActivity) callback;
            int i = MotQrCodeViewerActivity.REQUEST_CODE;
            // Kind 6 delegates entirely to the activity's action button handler.
            activity.onActionButtonClicked();
        } else if (kind == 7) {
            // Kind 7 flips the toggle's activated state first, so onToggleChanged sees the new
            // state.
            ActivationToggle fragment3 = (ActivationToggle) callback;

            fragment3.toggleView.setActivated(!fragment3.toggleView.isActivated());
            fragment3.onToggleChanged();
        } else if (kind == 8) {
            // Kind 8 needs both a host activity and an amounts adapter; if either is null the
            // click does nothing.
            SelectRouteClickListener listener = (SelectRouteClickListener) callback;
            PurchaseTicketActivity activity = (PurchaseTicketActivity) listener.hostActivity;
            SelectRouteClickListener.AmountAdapter adapater =
                (SelectRouteClickListener.AmountAdapter) listener.amountsView.getAdapter();

            if (activity != null && adapater != null) {
                PurchaseStoredValueSelectionStep it = (PurchaseStoredValueSelectionStep) listener.step;
                // selectedPosition indexes the adapter's amounts list, and that amount feeds both
                // the analytics attributes and the step result.
                PurchaseStoredValueAmount storedValueAmount = adapater.amounts.get(adapater.selectedPosition);

                AnalyticsEvent.AnalyticsEventBuilder eventBuilder =
                    new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                eventBuilder.putString(AnalyticsAttributeKey.TYPE, "continue_clicked");
                eventBuilder.putInt(AnalyticsAttributeKey.PROVIDER, it.providerId);
                eventBuilder.putString(AnalyticsAttributeKey.ID, it.storedValueId);
                eventBuilder.putString(AnalyticsAttributeKey.CURRENCY_CODE, storedValueAmount.amount.currencyCode);
                eventBuilder.putValue(AnalyticsAttributeKey.BALANCE, AnalyticsUtils.getAmountValue(storedValueAmount.amount));
                eventBuilder.putString(AnalyticsAttributeKey.SELECTED_TYPE, it.analyticsType);
                AnalyticsEvent analyticsEvent = eventBuilder.build();
                listener.submitEvent(analyticsEvent);

                // hostActivity is read and checked again before the step is completed with the
                // step id and the chosen amount.
                PurchaseTicketActivity activity2 = (PurchaseTicketActivity) listener.hostActivity;
                if (activity2 != null) {
                    PurchaseStoredValueSelectionStep it2 = (PurchaseStoredValueSelectionStep) listener.step;

                    PurchaseStoredValueSelectionStepResult stepResult =
                        new PurchaseStoredValueSelectionStepResult(it2.id,
                            storedValueAmount.amount);
                    listener.onStepCompleted(stepResult);
                }
            }
        } else if (kind == 9) {
            // Kind 9 uses dismissAllowingStateLoss, so the dialog can be dismissed even after its
            // host has saved its state.
            ItineraryDetailsDialog dialog = (ItineraryDetailsDialog) callback;
            dialog.dismissAllowingStateLoss();
        } else if (kind == 10) {
            // Kind 10 requests a new SMS code, using the auth type and identifier that the payment
            // account manager has stored.
            SmsVerificationFragment listener = (SmsVerificationFragment) callback;
            AnalyticsEvent.AnalyticsEventBuilder eventBuilder =
                new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
            eventBuilder.putString(AnalyticsAttributeKey.TYPE, "send_sms_clicked");
            AnalyticsEvent analyticsEvent = eventBuilder.build();
            listener.submitEvent(analyticsEvent);

            PaymentAccountManager paymentAccountManager = PaymentAccountManager.getInstance();
            AccountAuthType authType = (AccountAuthType) PaymentAccountManager.AUTH_TYPE_CONVERTER.convert(
                paymentAccountManager.getAuthTypeCode());

            String phone = paymentAccountManager.getAuthIdentifier();

            PaymentRegistrationInfo paymentRegistrationInfo = listener.getRegistrationInfo();
            // The registration info gets the current auth type and loses any earlier verification
            // code; the phone number is replaced, in national format, only when the auth type is
            // PHONE.
            paymentRegistrationInfo.authType = authType;
            paymentRegistrationInfo.verificationCode = null;
            if (authType == AccountAuthType.PHONE) {
                paymentRegistrationInfo.phoneNumber = PhoneUtils.formatPhoneNumber(listener.requireContext(), phone,
                    PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            }

            SendSmsRequest request = new SendSmsRequest(
                listener.getRequestContext(), listener.getRegistrationData().contextId);
            String requestPath = request.getRequestId();
            RequestOptions options = listener.getDefaultRequestOptions();
            options.forceRefresh = true;
            // The request is sent with no response listener, and the fragment's verification code
            // is cleared after it is issued.
            listener.sendRequest(requestPath, request, options, null);

            listener.setVerificationCode(null);
        } else if (kind == 11) {
            // Kind 11 reports the snackbar click, then starts a two-level stack with home on the
            // dashboard tab below route suggestions, so Back from the suggestions screen returns
            // to home.
            LineDetailActivity activity = (LineDetailActivity) callback;
            int i = LineDetailActivity.REQUEST_CODE;
            AnalyticsEvent.AnalyticsEventBuilder eventBuilder =
                new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
            eventBuilder.putString(AnalyticsAttributeKey.TYPE, "new_routes_snackbar_clicked");
            AnalyticsEvent analyticsEvent = eventBuilder.build();
            activity.reportEvent(analyticsEvent);
            Intent intent = HomeActivity.createIntent(activity, null,
                HomeTab.DASHBOARD, 0);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity)
                .addNextIntent(intent);
            intent = TripPlannerActivity.createIntent(
                activity, SuggestRoutesActivity.class, null, false);
            stackBuilder.addNextIntent(intent);
            stackBuilder.startActivities();
        } else {
            // Any other kind steps the picker back one page; the back animations are set before
            // showPrevious so that this transition uses them, and the buttons and listener are
            // updated afterwards.
            TextPicker picker = (TextPicker) callback;
            ViewAnimator contentViewAnimator = picker.viewAnimator;

            contentViewAnimator.setInAnimation(picker.backInAnimation);
            contentViewAnimator.setOutAnimation(picker.backOutAnimation);
            contentViewAnimator.showPrevious();

            picker.updateButtons();
            picker.notifyListener();
        }
    }
}
