/*
 * Dispatches clicks from many screens through one View.OnClickListener: the constructor pairs a
 * target object with an integer action code, and onClick switches on that code, casts the target
 * to the type that branch expects and runs that screen's action. Most branches first build a
 * BUTTON_CLICK analytics event with a TYPE attribute and send it through the target before acting,
 * so the event goes out even when the action then closes the screen. Branches 5, 7, 9, 10 and the
 * default log nothing here and only delegate. The caller must pass a target of the matching type,
 * or the cast throws ClassCastException.
 */
package app.ticketing2;

import android.view.View;

import androidx.work.d0_2;

import app.adapters3.MultiAdapter2;
import analytics.AnalyticsEvent;
import app.payment.certificate.BaseDialogFragment;
import app.creditcard.TaskCallback;
import app.dispatch4.SwitchDeviceDialog;
import app.dispatch4.SwitchDeviceResult;
import c10.PaymentAccountManager;
import app.tripplanner.codec.PickerSelection;
import app.base.UserContext;

import com.google.android.gms.tasks.Tasks;
import com.belsavik.justride.sdk.ui.features.universalticket.main.barcode.UniversalTicketBarcodeFragment;
import com.cytadex.CytadexExecutors;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.gallery.embedded.ZendeskGalleryFragment;
import com.cytadex.app.help.feedback.FeedbackFormActivity;
import com.cytadex.commons.utils.AppDeepLink;
import com.cytadex.design.view.NumericStepperView;
import com.cytadex.itinerary.ItineraryUtils;
import com.cytadex.itinerary.model.leg.CarpoolLeg;
import com.cytadex.payment.confirmation.summary.PaymentSummaryFragment;
import com.cytadex.ticketing.activation.TicketActivationFragment;
import com.cytadex.ticketing.purchase.storedvalue.PurchaseStoredValueConfirmedActivity;
import com.cytadex.ticketing.purchase.type.PurchaseType;
import com.cytadex.ticketing.purchase.type.PurchaseTypeSelectionStep;
import com.cytadex.ticketing.purchase.type.PurchaseTypeSelectionStepResult;
import com.cytadex.ticketing.ticket.TicketId;
import com.sanjuan.redtulum.R;

import com.cytadex.commons.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import feedback.FeedbackRequest;
import feedback.FeedbackSubmitTask;

import r30.PangoCardFragment;
import purchasetype.PurchaseTypeFragment;
import carpool.CarpoolDownloadFragment;
import voucher.AddVoucherDialogFragment;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Action code chosen by the creator; 0 to 10 each select their own branch in onClick, and
     * every other value falls through to the numeric stepper branch.
     */
    public final int actionType;
    /**
     * Screen or view the action works on; its runtime type must match the cast in the branch for
     * actionType, e.g. code 4 needs a SwitchDeviceDialog.
     */
    public final Object target;

    public ActionClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {

            case 0: {
                PurchaseStoredValueConfirmedActivity switcher = (PurchaseStoredValueConfirmedActivity) target;

                // The event is sent before finish(), so it goes out while the activity is still
                // running.
                AnalyticsEvent.AnalyticsEventBuilder b = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                b.setString(AnalyticsAttributeKey.TYPE, "dismiss");

                switcher.sendEvent(b.build());
                switcher.finish();
            }
            break;

            case 1: {
                FeedbackFormActivity switcher = (FeedbackFormActivity) target;

                // Focus is cleared from all four fields first, so only the field whose check fails
                // below and calls requestFocus ends up focused.
                switcher.subjectLayout.clearFocus();
                switcher.phoneLayout.clearFocus();
                switcher.emailLayout.clearFocus();
                switcher.feedbackLayout.clearFocus();

                // Checks run in a fixed order and stop at the first failure: missing type, empty
                // subject, invalid email, then feedback too short; each marks only its own field.
                // Both category and subcategory must be set for the type check to pass.
                if (switcher.category == null || switcher.subcategory == null) {
                    switcher.typeView.setSubtitle(R.string.feedback_form_type_error);
                    switcher.typeView.setSubtitleThemeTextColor(com.sanjuan.redtulum.R.attr.colorError);
                    // Scrolls the form list to the top of the type row so its error subtitle can
                    // be seen.
                    switcher.findViewById(R.id.feedback_list).scrollTo(0, switcher.typeView.getTop());
                } else if (!StringUtils2.hasText(switcher.subjectInput.getText())) {
                    switcher.subjectLayout.setError(switcher.getString(R.string.feedback_form_required_empty));
                    switcher.subjectLayout.requestFocus();
                } else if (!StringUtils2.isValidEmail(switcher.emailInput.getText())) {
                    switcher.emailLayout.setError(switcher.getString(R.string.email_error));
                    switcher.emailLayout.requestFocus();
                } else if (switcher.feedbackInput.getText().toString().trim().length() < 5) {
                    switcher.feedbackLayout.setError(switcher.getString(R.string.feedback_form_your_feedback_error, 5));
                    switcher.feedbackLayout.requestFocus();
                } else {
                    // Reached only when every check passes; the valid event is logged before any
                    // submit starts.
                    AnalyticsEvent.AnalyticsEventBuilder b = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                    b.setString(AnalyticsAttributeKey.TYPE, "submit_clicked");
                    b.setBoolean(AnalyticsAttributeKey.IS_VALID, true);
                    switcher.sendEvent(b.build());

                    final ZendeskGalleryFragment galleryFragment = (ZendeskGalleryFragment) switcher.findFragment(R.id.gallery);
                    // Repeats the category check and also needs the gallery fragment; if the
                    // gallery is missing nothing is submitted, yet the break below still skips the
                    // invalid event.
                    if (switcher.category != null && switcher.subcategory != null && galleryFragment != null) {

                        // Collect data
                        String subject = StringUtils2.toText(switcher.subjectInput.getText());
                        String email = StringUtils2.toText(switcher.emailInput.getText());
                        String phone = StringUtils2.toText(switcher.phoneInput.getText());
                        String feedback = StringUtils2.toText(switcher.feedbackInput.getText());

                        // The user id comes from the "user_context" system service and the payment
                        // account id from the PaymentAccountManager singleton.
                        UserContext userContext = (UserContext) switcher.getSystemService("user_context");
                        String userId = userContext.user.id;
                        String paymentId = PaymentAccountManager.getInstance().getPaymentAccountId();

                        // Attachments are the values of the gallery's map; a value collection that
                        // is already a List is used as is, otherwise it is copied into an
                        // ArrayList, and either way it is wrapped unmodifiable.
                        Collection collection = galleryFragment.attachments.values();
                        final FeedbackRequest feedbackRequest = new FeedbackRequest(switcher.formSource,
                                switcher.category, switcher.subcategory,
                                subject, email, userId, paymentId, phone, feedback,
                                Collections.unmodifiableList(collection instanceof List
                                        ? (List) collection : new ArrayList<>(collection)));

                        // Loading is switched on before the async chain starts; the TaskCallback
                        // attached at the end receives the outcome.
                        switcher.setLoading(true);

                        UserContext dispatchRequest = (UserContext) switcher.appData.get("USER_CONTEXT");
                        PickerSelection dispatchRequest2 = (PickerSelection) switcher.appData.get("TRIP_PLANNER_CONFIGURATION");
                        // FeedbackSubmitTask runs on the IO executor with the user context and
                        // trip planner configuration read from appData; only if it succeeds does
                        // the chained d0_2 step run, also on IO, with the request, and the
                        // activity-scoped completion listener then runs on success or failure.
                        Tasks.call(CytadexExecutors.IO, new FeedbackSubmitTask(switcher, dispatchRequest, dispatchRequest2)).onSuccessTask(CytadexExecutors.IO, new d0_2(13, switcher, feedbackRequest)).addOnCompleteListener(switcher, new TaskCallback(switcher, 3));
                    }
                    // Leaves the switch, so the invalid-submit event below is sent only when a
                    // validation check failed.
                    break;
                }

                // Reached only after a failed check: the attempt is logged with IS_VALID false.
                AnalyticsEvent.AnalyticsEventBuilder b = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                b.setString(AnalyticsAttributeKey.TYPE, "submit_clicked");
                b.setBoolean(AnalyticsAttributeKey.IS_VALID, false);
                switcher.sendEvent(b.build());
            }
            break;

            case 2: {
                PangoCardFragment fragment = (PangoCardFragment) target;

                AnalyticsEvent.AnalyticsEventBuilder b = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                b.setString(AnalyticsAttributeKey.TYPE, "pango_card");
                fragment.reportStepEvent(b.build());

                // The step is completed with true right after the event, with no further check.
                fragment.completeStep(true);
            }
            break;

            case 3: {
                final PurchaseTypeFragment fragment = (PurchaseTypeFragment) target;
                // The clicked row carries its PurchaseType as the view tag; with no tag the click
                // neither logs nor completes the step.
                PurchaseType pay = (PurchaseType) v.getTag();
                if (pay != null) {
                    String id = pay.id;
                    // The fragment's step is cast to PurchaseTypeSelectionStep; it supplies both
                    // the analytics type and the step id used in the result.
                    PurchaseTypeSelectionStep transcoder = (PurchaseTypeSelectionStep) fragment.step;

                    AnalyticsEvent.AnalyticsEventBuilder b = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                    b.setString(AnalyticsAttributeKey.TYPE, "item_selected");
                    b.setString(AnalyticsAttributeKey.SELECTED_ID, id);
                    b.setString(AnalyticsAttributeKey.SELECTED_CAPTION, pay.caption);
                    b.setString(AnalyticsAttributeKey.SELECTED_TYPE, transcoder.analyticsType);

                    fragment.reportStepEvent(b.build());

                    // The result pairs the step id with the chosen purchase type id.
                    PurchaseTypeSelectionStepResult result = new PurchaseTypeSelectionStepResult(transcoder.stepId, id);
                    fragment.completeStep(result);
                }
            }
            break;

            case 4: {
                SwitchDeviceDialog switcher = (SwitchDeviceDialog) target;

                AnalyticsEvent.AnalyticsEventBuilder b = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                b.setString(AnalyticsAttributeKey.TYPE, "switch_device_dialog_ok_clicked");

                switcher.logEvent(b.build());

                // The SwitchDeviceResult callback is notified before dismissing;
                // dismissAllowingStateLoss still dismisses when the fragment state was already
                // saved.
                switcher.notifyCallback(SwitchDeviceResult.class, new MultiAdapter2(22));
                switcher.dismissAllowingStateLoss();
            }
            break;

            case 5:
                // Both the fragment and the clicked view are handed to the fragment's static v1.
                UniversalTicketBarcodeFragment.v1((UniversalTicketBarcodeFragment) target, v);
                break;

            case 6: {
                final CarpoolDownloadFragment switcher = (CarpoolDownloadFragment) target;

                CarpoolLeg leg = switcher.leg;
                // The primary deep link wins; the fallback is used only when it is null, and with
                // neither the click does nothing.
                AppDeepLink link = leg.primaryDeepLink != null ? leg.primaryDeepLink : leg.fallbackDeepLink;
                if (link != null) {

                    AnalyticsEvent.AnalyticsEventBuilder b = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                    b.setString(AnalyticsAttributeKey.TYPE, "download_app");
                    // The source attribute is the enum name of the provider's mapped source type.
                    b.setString(AnalyticsAttributeKey.SOURCE, ItineraryUtils.toSourceType(switcher.leg.provider).name());
                    b.setUri(AnalyticsAttributeKey.URI, link.uri);
                    switcher.logEvent(b.build());

                    // The link is opened with the clicked view's context, after the event is
                    // logged.
                    link.open(v.getContext());
                }
            }
            break;

            case 7:
                // Closes the dialog without logging an event.
                BaseDialogFragment fragment = (BaseDialogFragment) target;
                fragment.dismissAllowingStateLoss();
                break;

            case 8: {
                TicketActivationFragment dialog = (TicketActivationFragment) target;

                AnalyticsEvent.AnalyticsEventBuilder b = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                b.setString(AnalyticsAttributeKey.TYPE, "confirmation_dialog_confirmed");
                dialog.logEvent(b.build());

                // The ticket id and action id are read from the dialog's arguments and passed,
                // wrapped in d0_2, to the ActivationConfirmationDialog callback before the dialog
                // is dismissed.
                Class output = TicketActivationFragment.ActivationConfirmationDialog.class;
                TicketId ticketId = dialog.requireArgs().getParcelable("ticketId");
                String actionId = dialog.requireArgs().getString("actionId");
                dialog.notifyCallback(output, new d0_2(17, ticketId, actionId));
                dialog.dismissAllowingStateLoss();
            }
            break;

            case 9: {
                PaymentSummaryFragment summaryFragment = (PaymentSummaryFragment) target;

                // A new voucher dialog is shown in the summary fragment's child fragment manager
                // under the tag "add_voucher_dialog".
                new AddVoucherDialogFragment().show(summaryFragment.getChildFragmentManager(), "add_voucher_dialog");
            }
            break;

            case 10:
                final AddVoucherDialogFragment voucherDialog = (AddVoucherDialogFragment) target;
                // All the work is left to the dialog's own onAddClicked.
                voucherDialog.onAddClicked();
                break;

            default: {
                // Any code outside 0 to 10 lands here, so the target must then be a
                // NumericStepperView.
                final NumericStepperView stepperView = (NumericStepperView) target;
                NumericStepperView.handleClick(stepperView, v);
            }

        }
    }
}
