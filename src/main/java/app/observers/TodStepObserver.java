/*
 * Acts as one Observer that branches on the kind code fixed at construction. Each branch casts the
 * target and the emitted value to a fixed pair of types, then updates that target: the drop-off
 * map and details, the payment buttons, the certificate error alert, the micro-mobility purchase
 * result, the deposit message, the payment summary amount, a relay listener, or the booking step
 * fragments. Every kind outside 0 to 7 falls to the default branch, which treats the target as the
 * booking view model and the value as a location. If target and kind do not match, the cast throws
 * ClassCastException when the first value arrives.
 */
package app.observers;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.e0_2;
import androidx.lifecycle.Observer;

import app.dispatch3.MicroMobilityPurchaseResult;
import dispatch.StringConcat;
import app.pickup.prefs.TodPickupMapController;
import app.request.ErrorDialogs;
import app.ticketing2.PaymentSummaryItem;
import gateway.PaymentGatewayState;
import micromobility.ActionBottomSheet;
import analytics.AnalyticsEvent;
import marketing.MarketingEvent;
import logging.Logger;
import crash.CrashReporter;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.tod.bookingflow.TodBookingOrderActivity;
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel;
import com.cytadex.app.tod.bookingflow.model.TodBookingDropOffInformation;
import com.cytadex.app.tod.bookingflow.model.TodZoneShape;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.map.MapFragment;
import com.cytadex.micromobility.MicroMobilityRideActivity;
import com.cytadex.micromobility.purchase.MicroMobilityPurchaseActivity;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.account.certificate.PaymentAccountCertificatesFragment;
import com.cytadex.payment.account.deposit.DepositActivity;
import com.cytadex.payment.account.deposit.DepositInstructions;
import com.cytadex.payment.gateway.PaymentGatewayFragment;
import com.cytadex.payment.registration.PaymentRegistrationActivity;
import com.cytadex.payment.registration.PaymentRegistrationInstructions;
import com.cytadex.payment.registration.PaymentRegistrationType;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.CurrencyAmount;
import com.sanjuan.redtulum.R;

import common.Resource;

import java.util.List;

import util.DelayUtils;

import relay.ValueRelay;

public final class TodStepObserver implements Observer {

    /**
     * The type of this object depends on kind, since each branch in onChanged casts it, so it must
     * match the kind chosen at construction.
     */
    public final Object target;

    /**
     * Selects the branch in onChanged. Values 0 to 7 have their own cases, and every other value
     * takes the default branch.
     */
    public final int kind;

    public TodStepObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                TodDropOffStepFragment dropOffStepFragment = (TodDropOffStepFragment) target;
                Resource request = (Resource) value;
                // A null resource is ignored, so no dialog is shown and the map is left as it is.
                if (request == null) {
                    break;
                }
                // This branch covers both a failed resource and a successful one with no data.
                // Either shows the request error dialog under the tag
                // request_error_dialog_fragment, passing the resource's error.
                if (!request.success || request.data == null) {
                    dropOffStepFragment.showErrorDialog("request_error_dialog_fragment", request.error);
                    break;
                }
                TodBookingDropOffInformation dropOffInformation = (TodBookingDropOffInformation) request.data;
                TodPickupMapController mapPresenter = dropOffStepFragment.getMapPresenter();
                List<TodZoneShape> zoneShapes = dropOffInformation.zoneShapes;
                MapFragment mapFragment = mapPresenter.mapFragment;
                // Clearing first makes each emission replace the zone shapes from the previous one
                // instead of adding to them. Every zone is drawn with the presenter's zone style.
                mapFragment.clearShapes();
                for (TodZoneShape shape : zoneShapes) {
                    mapFragment.addShape(shape.geometry, mapPresenter.zoneStyle);
                }
                // The stops are drawn with the drop-off stop icon, and then the details panel is
                // updated from the same information.
                mapPresenter.showLocations(R.drawable.img_tod_map_drop_off_stop_24, dropOffInformation.stops);
                dropOffStepFragment.showDropOffDetails(dropOffInformation.details);
                break;
            case 1:
                PaymentGatewayFragment paymentGatewayFragment = (PaymentGatewayFragment) target;
                // The value is unboxed, so it must be non-null. The one validity flag turns the
                // purchase button and the Google Pay button on or off together.
                boolean isValid = (Boolean) value;
                paymentGatewayFragment.purchaseButton.setEnabled(isValid);
                paymentGatewayFragment.googlePayButton.setEnabled(isValid);
                break;
            case 2:
                PaymentAccountCertificatesFragment paymentAccountCertificatesFragment = (PaymentAccountCertificatesFragment) target;
                // Only false shows an alert, built by ErrorDialogs from the fragment's context and
                // two null arguments. True does nothing.
                if (!(Boolean) value) {
                    paymentAccountCertificatesFragment.showAlertDialog(ErrorDialogs.create(paymentAccountCertificatesFragment.requireContext(), null, null));
                }
                break;
            case 3:
                // Get the resource object
                ActionBottomSheet actionBottomSheet = (ActionBottomSheet) target;
                Resource st = (Resource) value;
                // Progress is hidden before the result is checked, so it goes away on success and
                // on failure alike.
                actionBottomSheet.hideProgress();
                if (st.success && st.data != null) {
                    final MicroMobilityPurchaseResult result = (MicroMobilityPurchaseResult) st.data;
                    MicroMobilityPurchaseActivity activity = actionBottomSheet.purchaseActivity;
                    // With no purchase activity attached, the success path returns before any
                    // analytics or marketing event is sent and before any navigation.
                    if (activity == null) {
                        return;
                    }
                    // Send analytics event
                    AnalyticsEvent.AnalyticsEventBuilder analyticsBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.MICRO_MOBILITY_PURCHASE_RESULT);
                    analyticsBuilder.putBoolean(com.cytadex.analytics.AnalyticsAttributeKey.SUCCESS, result.success);
                    analyticsBuilder.putServerId(com.cytadex.analytics.AnalyticsAttributeKey.ID, result.itemId);
                    actionBottomSheet.submitEvent(analyticsBuilder.build());

                    // Send marketing event
                    MarketingEvent.MarketingEventBuilder marketingBuilder = new MarketingEvent.MarketingEventBuilder("purchase");
                    marketingBuilder.putAttribute("micro_mobility", "feature");
                    // The item id is sent as its decimal id string, or null when the result has no
                    // item id. The payment context comes from the deposit instructions, or is null
                    // when there are none.
                    marketingBuilder.putAttribute(result.itemId != null ? Integer.toString(result.itemId.id) : null, "item_id");
                    DepositInstructions depositInstructions = result.depositInstructions;
                    marketingBuilder.putAttribute(depositInstructions != null ? depositInstructions.paymentContext : null, "payment_context");
                    marketingBuilder.send(activity);

                    PaymentRegistrationInstructions paymentRegistrationInstructions = result.registrationInstructions;
                    // The order of these checks matters. Registration instructions take priority
                    // over deposit instructions, and each of them opens its own screen and returns
                    // without finishing the purchase activity.
                    if (paymentRegistrationInstructions != null) {
                        // Start registration operation
                        Intent intent = PaymentRegistrationActivity.createStartIntent(activity, PaymentRegistrationType.PURCHASE, paymentRegistrationInstructions);
                        actionBottomSheet.startActivity(intent);
                        return;
                    }
                    DepositInstructions instructions = result.depositInstructions;
                    if (instructions != null) {
                        // Show the deposit after this purchase action completed
                        Intent intent = new Intent(activity, DepositActivity.class);
                        intent.putExtra("depositInstructions", instructions);
                        actionBottomSheet.startActivity(intent);
                        return;
                    }
                    final ServerId rideId = result.itemId;
                    DelayUtils.delay(activity, 100L);
                    // This is reached only when the result carries neither registration nor
                    // deposit instructions. The ride screen opens for the purchased item id, and
                    // the purchase activity then finishes with RESULT_OK so its caller sees
                    // success.
                    activity.startActivity(MicroMobilityRideActivity.createStartIntent(activity, rideId));

                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    break;
                }
                // This is the failure path, for a failed resource or one with no data. It logs the
                // error, sends a purchase-result event with success set to false and an error code
                // taken from ErrorDialogs, and passes the error to the purchase activity. It then
                // reports the error to the crash reporter wrapped in ApplicationBugException.
                final Exception e = st.error;
                Logger.error("MicroMobilityConfirmationStepFragment", e, "Failed to purchase micro-mobility ride!");

                // Send analytics event
                AnalyticsEvent.AnalyticsEventBuilder analyticsBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.MICRO_MOBILITY_PURCHASE_RESULT);
                analyticsBuilder.putBoolean(com.cytadex.analytics.AnalyticsAttributeKey.SUCCESS, false);
                analyticsBuilder.putValue(com.cytadex.analytics.AnalyticsAttributeKey.ERROR_CODE, ErrorDialogs.getErrorCode(e));
                actionBottomSheet.submitEvent(analyticsBuilder.build());
                MicroMobilityPurchaseActivity microMobilityPurchaseActivity = actionBottomSheet.purchaseActivity;
                microMobilityPurchaseActivity.handleError(e);
                CrashReporter.getInstance().report(new ApplicationBugException("Failed to purchase micro-mobility ride!", e));
                break;
            case 4:
                DepositActivity depositActivity = (DepositActivity) target;
                CurrencyAmount carryAmount = (CurrencyAmount) value;
                // The deposit message is formatted from the reservation_deposit_message string
                // with the amount's toString result.
                depositActivity.messageView.setText(depositActivity.getString(R.string.reservation_deposit_message, carryAmount.toString()));
                break;
            case 5:
                PaymentSummaryItem binder = (PaymentSummaryItem) target;
                PaymentGatewayState validator = (PaymentGatewayState) value;
                // A null state, or a state with no amount, passes null as the accessory text,
                // which clears the shown amount.
                CurrencyAmount amount = validator != null ? validator.amount : null;
                binder.amountView.setAccessoryText(amount != null ? amount.toString() : null);
                break;
            case 6:
                ValueRelay.Listener invoker = (ValueRelay.Listener) target;
                // The raw value is forwarded unchanged, so the listener receives whatever the
                // observed data emits.
                invoker.onValue(value);
                break;

            case 7:
                TodBookingOrderActivity tickets = (TodBookingOrderActivity) target;
                TodBookingOrderViewModel.OrderInformation ticketFragments = (TodBookingOrderViewModel.OrderInformation) value;
                // A null order is ignored, and no step fragments are touched.
                if (ticketFragments == null) {
                    return;
                }
                final String orderId = ticketFragments.id;
                FragmentManager fm = tickets.getSupportFragmentManager();
                // The drop-off step exists only when the order has drop-off information. The
                // confirmation step also needs a summary.
                boolean dropOffLocation = ticketFragments.dropOff!=null;
                // This applies only to orders without drop-off information, while orders with a
                // drop-off leave the fragment manager as it is.
                if (fm.K() > 0 && !dropOffLocation) {
                    fm.Z(fm.J(0).getId());
                }

                // All the step additions share one transaction. addStepFragment receives the
                // current one, which starts as null, and returns the one to use next. The call
                // below therefore runs only when at least one step was added.
                e0_2 transaction = null;
                // Each step tag is built by StringConcat.concat from a step prefix and the order
                // id. findStepFragment skips a step that already exists under that tag, so a
                // repeated emission of the same order adds nothing twice.
                String originId = StringConcat.concat("origin_step_", orderId);
                if (tickets.findStepFragment(originId) == null) {
                    // The origin step is added for every non-null order whose origin step is
                    // missing, whatever the drop-off and summary state.
                    transaction = tickets.addStepFragment(new ConfirmDialog(), originId, false, transaction);
                }
                String dropOffId = StringConcat.concat("drop_off_step_", orderId);
                if (dropOffLocation && tickets.findStepFragment(dropOffId) == null) {
                    transaction = tickets.addStepFragment(new TodDropOffStepFragment(), dropOffId, true, transaction);
                }
                String confirmationId = StringConcat.concat("confirmation_step_", orderId);
                if (dropOffLocation && ticketFragments.summary != null && tickets.findStepFragment(confirmationId) == null) {
                    transaction = tickets.addStepFragment(new TodConfirmationStepFragment(), confirmationId, true, transaction);
                }
                if (transaction != null) {
                    transaction.e();
                }
                break;

            default:
                // This branch handles every kind not listed above. The new location goes to
                // updateOrder together with a value read from the view model's orderInformation.
                TodBookingOrderViewModel viewModel = (TodBookingOrderViewModel) target;
                LocationDescriptor location = (LocationDescriptor) value;
                viewModel.updateOrder(viewModel.orderInformation.d(), location);
        }
    }
}
