/*
 * Routes each update from an observed value to one of several screens, choosing the branch from
 * the integer type fixed at construction and casting both the stored target and the emitted value
 * to the types that branch expects. The branches redraw the ride drop-off map and destination
 * text, set up the payment gateway row and its terms checkbox, send a change-destination request,
 * refresh the deposit screen's payment method, complete or fail an itinerary ticket purchase, fill
 * the help center article list, and load payment gateways off the main thread. Apart from the two
 * final fields, no state is kept between calls, so the type and target passed in must match the
 * casts of the chosen branch.
 */
package app.observers;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.tod.ChangeDestinationCallback;
import com.cytadex.app.tod.TodRideActivity;
import com.cytadex.app.tod.bookingflow.model.FailureReason;
import com.cytadex.app.tod.bookingflow.model.TodBookingDropOffLocationState;
import com.cytadex.app.tod.bookingflow.model.TodLocation;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.commons.utils.LinkedText;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.map.MapFragment;
import com.cytadex.payment.account.deposit.DepositActivity;
import com.cytadex.payment.account.paymentmethod.PaymentMethod;
import com.cytadex.payment.clearance.ClearanceProvider;
import com.cytadex.payment.gateway.PaymentGateway;
import com.cytadex.payment.gateway.PaymentGatewayFragment;
import com.cytadex.payment.gateway.PaymentGatewayInfo;
import com.cytadex.payment.gateway.PaymentGatewayInstructions;
import com.cytadex.payment.gateway.PaymentGatewayType;
import com.cytadex.payment.gateway.paymentmethod.PurchaseVerificationType;
import com.cytadex.payment.registration.PaymentRegistrationActivity;
import com.cytadex.payment.registration.PaymentRegistrationInstructions;
import com.cytadex.payment.registration.PaymentRegistrationType;
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions;
import com.cytadex.request.RequestOptions;
import com.cytadex.request.UserRequestError;
import com.cytadex.ticketing.purchase.PurchaseTicketActivity;
import com.cytadex.ticketing.purchase.error.TicketingErrorAction;
import com.cytadex.ticketing.purchase.itinerary.ItineraryPurchaseFragment;
import com.cytadex.ticketing.ticket.Ticket;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.CurrencyAmount;
import com.sanjuan.redtulum.R;

import adapters.StationResults;
import analytics.AnalyticsEvent;
import app.bitmap.MultiPurposeCallback;
import app.callbacks5.CallbackDispatcher;
import app.click.ClickDispatcher;
import app.clicks.ConfirmClickListener;
import app.clicks2.ChangeGatewayClickListener;
import app.clicks2.GatewayActionCallback;
import app.clicks2.TermsCheckedListener;
import app.filelog.AppLogger;
import app.helpcenter.SectionArticles;
import app.helpcenter.SuggestedArticle;
import app.map.overlay.ItemLayer;
import app.map.overlay.PolylineItem;
import app.pickup.prefs.TodPickupMapController;
import app.request.ErrorDialogs;
import app.settings.PaymentConstants;
import app.tasks.TaskRunnable2;
import app.ui.click.ActionClickListener;
import collections.CollectionUtils;
import collections.ListUtils;
import splashscreen.CompositeConverter;
import crash.CrashReporter;
import dialogs.AlertDialogFactory;
import helpcenter.ui.HelpCenterArticleAdapterBase;
import helpcenter.ui.HelpCenterFragment;
import logging.Logger;
import marketing.MarketingEvent;
import payments.PaymentGatewayState;
import purchase.TripPlanContentUiState;
import requests.RequestIds;
import tod.ChangeDestinationRequest;
import utils.NetworkUtils;
import util.ObjectEquality;
import util.Preconditions2;
import utils.Resource;
import com.cytadex.commons.utils.StringUtils2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Shared observer whose behaviour is selected by {@code type}, each type handling a different target.
 */
public final class ChangeObserver implements Observer {
    /**
     * Selects the switch branch in onChanged; values 0 to 5 have their own branch and any other
     * value falls to the default payment-gateway loading branch.
     */
    public final int type;
    /**
     * Object the selected branch works on; its runtime class must match the cast done in that
     * branch, or the first update throws ClassCastException.
     */
    public final Object target;

    /**
     * Arguments come target first, then type, the reverse of the field order.
     */
    public ChangeObserver(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        int type = this.type;
        // Starts true and is reused with different meanings: in case 1 it ends true only when more
        // than one gateway is listed, and in the default branch it ends true only when the emitted
        // state is non-null.
        boolean flag = true;
        Object target = this.target;
        // Only case 1 fills this, with the terms of use text from the gateway state.
        LinkedText linkedText = null;
        switch (type) {
            case 0:
                MotTripsFragment motTripsFragment = (MotTripsFragment) target;
                TodBookingDropOffLocationState todBookingDropOffLocationState = (TodBookingDropOffLocationState) obj;
                // The destination hint is shown whenever the view model has no drop-off yet,
                // independently of the emitted state, so even a null state still gets the hint.
                if (motTripsFragment.getViewModel().dropOffLocation.d() == null) {
                    motTripsFragment.getHintView().showHint(R.string.tod_order_map_selection_destination_hint);
                }
                if (todBookingDropOffLocationState != null) {
                    FailureReason failureReason = todBookingDropOffLocationState.failureReason;
                    LocationDescriptor locationDescriptor = todBookingDropOffLocationState.dropOffLocation;
                    TodPickupMapController todPickupMapController = motTripsFragment.getMapController();
                    // Markers and the route line are cleared before redrawing, so each update
                    // replaces the previous pickup and destination drawings; the polyline layer is
                    // only cleared once the map is ready.
                    todPickupMapController.mapFragment.clearLayer(todPickupMapController.mapFragment.layers.getMarkerLayer());
                    ItemLayer<PolylineItem> polylineLayer = todPickupMapController.mapFragment.layers.getPolylineLayer();
                    Preconditions2.check(1);
                    if (todPickupMapController.mapFragment.isReady()) {
                        polylineLayer.clear();
                    }
                    TodLocation todLocation = todBookingDropOffLocationState.pickupLocation;
                    // The pickup marker icon depends on whether the pickup location carries a
                    // snapshot id.
                    todPickupMapController.addLocationMarker(todLocation.location, todLocation.snapshotId != null ? R.drawable.wdg_tod_img_pickup_location_24 : R.drawable.img_tod_map_trip_start_24, true);
                    if (locationDescriptor != null) {
                        // An out-of-area drop-off gets neither an end marker nor a route, but the
                        // map is still asked to act on the descriptor once it is ready.
                        if (!FailureReason.OUT_OF_AREA.equals(failureReason)) {
                            todPickupMapController.addLocationMarker(locationDescriptor, R.drawable.img_tod_map_trip_end_24, true);
                            todPickupMapController.drawRoute(todLocation.location.getLocation(), locationDescriptor.getLocation(), todPickupMapController.ringLineStyle);
                        }
                        todPickupMapController.runWhenMapReady(new TaskRunnable2(16, todPickupMapController, locationDescriptor));
                    }
                    Context context = motTripsFragment.destinationView.getContext();
                    // Without a destination the view falls back to the placeholder string taken
                    // from the view's own context.
                    motTripsFragment.destinationView.setText(locationDescriptor != null ? locationDescriptor.getTitle() : context.getString(R.string.tod_order_map_selection_destination_placeholder));
                    // Continue is enabled only for FailureReason.NONE; any other reason, including
                    // null, disables it.
                    motTripsFragment.continueButton.setEnabled(FailureReason.NONE.equals(failureReason));
                    // The failure reason is surfaced only when a destination exists; with no
                    // destination nothing further is shown.
                    if (locationDescriptor != null) {
                        motTripsFragment.showFailureReason(failureReason);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                PaymentGatewayFragment paymentGatewayFragment = (PaymentGatewayFragment) target;
                PaymentGatewayState paymentGatewayState = (PaymentGatewayState) obj;
                // Each lookup tolerates a null state or null instructions, leaving the gateway
                // list and the credit card instructions null.
                PaymentGatewayInstructions paymentGatewayInstructions = paymentGatewayState != null ? paymentGatewayState.instructions : null;
                List<PaymentGateway> list = paymentGatewayInstructions != null ? paymentGatewayInstructions.gateways : null;
                CreditCardInstructions creditCardInstructions = paymentGatewayInstructions != null ? paymentGatewayInstructions.creditCardInstructions : null;
                boolean contains = false;
                // contains becomes true only when credit card instructions exist, their clearance
                // provider supports changing a single payment method, and at least one listed
                // gateway has the PAYMENT_METHOD type.
                if (creditCardInstructions == null ? false : creditCardInstructions.paymentDetails.paymentProvider.getClearanceProvider().getCapabilities().contains(ClearanceProvider.Capabilities.CHANGE_SINGLE_PAYMENT_METHOD)) {
                    // Changing is only possible if a payment method gateway is offered
                    if (list != null) {
                        Iterator<PaymentGateway> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            if (ObjectEquality.areEqual(PaymentGatewayType.PAYMENT_METHOD, iterator.next().getType())) {
                                contains = true;
                                break;
                            }
                        }
                    }
                }
                // contains2 is true when credit card instructions exist and either the provider
                // can register multiple payment methods or no PAYMENT_METHOD gateway was found
                // above; for example, instructions without that capability and only a
                // non-PAYMENT_METHOD gateway give contains false and contains2 true.
                boolean contains2 = !(creditCardInstructions == null ? true : !creditCardInstructions.paymentDetails.paymentProvider.getClearanceProvider().getCapabilities().contains(ClearanceProvider.Capabilities.REGISTER_MULTI_PAYMENT_METHOD)) || (!contains && creditCardInstructions != null);
                Boolean bool = Boolean.TRUE;
                // The host is looked up on the target fragment, then the parent fragment, then the activity
                Object host;
                Fragment targetFragment = paymentGatewayFragment.getTargetFragment();
                if (PaymentGatewayFragment.PaymentGatewayHost.class.isInstance(targetFragment)) {
                    host = PaymentGatewayFragment.PaymentGatewayHost.class.cast(targetFragment);
                } else {
                    Fragment parentFragment = paymentGatewayFragment.getParentFragment();
                    if (PaymentGatewayFragment.PaymentGatewayHost.class.isInstance(parentFragment)) {
                        host = PaymentGatewayFragment.PaymentGatewayHost.class.cast(parentFragment);
                    } else {
                        FragmentActivity activity = paymentGatewayFragment.getActivity();
                        if (PaymentGatewayFragment.PaymentGatewayHost.class.isInstance(activity)) {
                            host = PaymentGatewayFragment.PaymentGatewayHost.class.cast(activity);
                        } else {
                            Logger.warn(paymentGatewayFragment.getLogTag(), "Unknown fragment host (%s)", PaymentGatewayFragment.PaymentGatewayHost.class.getName());
                            host = null;
                        }
                    }
                }
                // equals is true only when a host was found and it asks to verify the purchase; a
                // missing host yields null, which Boolean.TRUE.equals treats as false.
                boolean equals = bool.equals(host != null ? Boolean.valueOf(((PaymentGatewayFragment.PaymentGatewayHost) host).shouldVerifyPurchase()) : null);
                // flag ends true only when more than one gateway is listed; a null or single-entry
                // list clears it.
                if (list == null || list.size() <= 1) {
                    flag = false;
                }
                // The row becomes actionable if any of the four conditions holds; otherwise its
                // accessory text and click listener are removed and it is made non-clickable.
                if (contains || contains2 || equals || flag) {
                    Object host2;
                    // The host is resolved again in the same target, parent, activity order as
                    // above.
                    Fragment targetFragment2 = paymentGatewayFragment.getTargetFragment();
                    if (PaymentGatewayFragment.PaymentGatewayHost.class.isInstance(targetFragment2)) {
                        host2 = PaymentGatewayFragment.PaymentGatewayHost.class.cast(targetFragment2);
                    } else {
                        Fragment parentFragment2 = paymentGatewayFragment.getParentFragment();
                        if (PaymentGatewayFragment.PaymentGatewayHost.class.isInstance(parentFragment2)) {
                            host2 = PaymentGatewayFragment.PaymentGatewayHost.class.cast(parentFragment2);
                        } else {
                            FragmentActivity activity2 = paymentGatewayFragment.getActivity();
                            if (PaymentGatewayFragment.PaymentGatewayHost.class.isInstance(activity2)) {
                                host2 = PaymentGatewayFragment.PaymentGatewayHost.class.cast(activity2);
                            } else {
                                Logger.warn(paymentGatewayFragment.getLogTag(), "Unknown fragment host (%s)", PaymentGatewayFragment.PaymentGatewayHost.class.getName());
                                host2 = null;
                            }
                        }
                    }
                    // When the host requires a credit card and no gateways are listed, the row
                    // offers Add; otherwise it offers Change and passes all three flags to the
                    // change listener.
                    if (bool.equals(host2 != null ? Boolean.valueOf(((PaymentGatewayFragment.PaymentGatewayHost) host2).isCreditCardRequired()) : null) && CollectionUtils.isEmpty(list)) {
                        paymentGatewayFragment.paymentGatewayItemView.setAccessoryText(R.string.action_add);
                        paymentGatewayFragment.paymentGatewayItemView.setOnClickListener(new ClickDispatcher(paymentGatewayFragment, 3));
                    } else {
                        paymentGatewayFragment.paymentGatewayItemView.setAccessoryText(R.string.action_change);
                        paymentGatewayFragment.paymentGatewayItemView.setOnClickListener(new ChangeGatewayClickListener(paymentGatewayFragment, contains, contains2, equals));
                    }
                } else {
                    paymentGatewayFragment.paymentGatewayItemView.setAccessoryText((CharSequence) null);
                    paymentGatewayFragment.paymentGatewayItemView.setOnClickListener(null);
                    paymentGatewayFragment.paymentGatewayItemView.setClickable(false);
                }
                if (paymentGatewayState != null) {
                    linkedText = paymentGatewayState.termsOfUse;
                }
                // Without terms of use, the terms row and its divider are hidden and the method
                // ends here.
                if (linkedText == null) {
                    Logger.debug("PaymentGatewayFragment", "Terms of use is null, hiding view");
                    UiUtils.setVisibility(8, paymentGatewayFragment.termsOfUseItemView, paymentGatewayFragment.termsOfUseDivider);
                    return;
                }
                // The terms title gets its linked text before the checked state is restored from
                // the view model, where anything other than Boolean.TRUE counts as not agreed.
                StringUtils2.setLinkedText(paymentGatewayFragment.termsOfUseItemView.getTitleView(), linkedText, new GatewayActionCallback(paymentGatewayFragment, 0));
                boolean equals2 = bool.equals(paymentGatewayFragment.viewModel.termsOfUseAgreed.d());
                Logger.debug("PaymentGatewayFragment", MultiPurposeCallback.concatBoolean("Current terms of use agreement state: ", equals2));
                paymentGatewayFragment.termsOfUseItemView.setChecked(equals2);
                // A new listener replaces any listener attached by an earlier update.
                paymentGatewayFragment.termsOfUseItemView.setOnCheckedChangeListener(new TermsCheckedListener(paymentGatewayFragment));
                UiUtils.setVisibility(0, paymentGatewayFragment.termsOfUseItemView, paymentGatewayFragment.termsOfUseDivider);
                return;
            case 2:
                TodRideActivity todRideActivity = (TodRideActivity) target;
                LocationDescriptor locationDescriptor2 = (LocationDescriptor) obj;
                int requestCode = TodRideActivity.REQUEST_CODE;
                // The checking message is shown before the request is built and sent.
                todRideActivity.showProgressDialog(todRideActivity.getText(R.string.tod_passenger_ride_change_destination_checking_message));
                ChangeDestinationRequest changeDestinationRequest = new ChangeDestinationRequest(todRideActivity.requestManager.getRequestContext(), todRideActivity.ride, locationDescriptor2);
                // The request id joins the request class name, the new destination's location and
                // the ride id with underscores, so repeated changes of one ride to the same place
                // produce the same id, while another destination or ride produces a different one.
                StringBuilder keyBuilder = new StringBuilder();
                RequestIds.appendClassName(ChangeDestinationRequest.class, keyBuilder, "_");
                String requestId = keyBuilder.append(changeDestinationRequest.destination.getLocation()).append("_").append(changeDestinationRequest.rideId).toString();
                RequestOptions requestOptions = todRideActivity.requestManager.getDefaultRequestOptions();
                // forceRefresh is set on the options returned by getDefaultRequestOptions before
                // they are passed along with the request.
                requestOptions.forceRefresh = true;
                todRideActivity.sendRequest(requestId, changeDestinationRequest, requestOptions, new ChangeDestinationCallback(todRideActivity));
                return;
            case 3:
                DepositActivity depositActivity = (DepositActivity) target;
                PaymentMethod paymentMethod = (PaymentMethod) obj;
                // A null method hides the method view, falls back to the ActionClickListener and
                // clears the button tag so no earlier method stays attached.
                if (paymentMethod == null) {
                    depositActivity.paymentMethodView.setVisibility(8);
                    depositActivity.actionButton.setOnClickListener(new ActionClickListener(depositActivity, 0));
                    depositActivity.actionButton.setTag((Object) null);
                    return;
                }
                int requestCode2 = DepositActivity.REQUEST_CODE;
                paymentMethod.accept(depositActivity, null);
                depositActivity.paymentMethodView.setVisibility(0);
                // With a method present, the button switches to the confirm listener and carries
                // the method as its tag.
                depositActivity.actionButton.setOnClickListener(new ConfirmClickListener(depositActivity, 24));
                depositActivity.actionButton.setTag(paymentMethod);
                // A CONTENT_SHOWN event with type payment_method and the method id is submitted
                // each time a non-null method is emitted.
                AnalyticsEvent.Builder eventBuilder = new AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN);
                eventBuilder.putString(AnalyticsAttributeKey.TYPE, "payment_method");
                eventBuilder.putValue(AnalyticsAttributeKey.ID, paymentMethod.id);
                depositActivity.submitAnalytics(eventBuilder.build());
                return;
            case 4:
                ItineraryPurchaseFragment itineraryPurchaseFragment = (ItineraryPurchaseFragment) target;
                Resource resource = (Resource) obj;
                // The progress dialog is dismissed first, so it closes on success and failure
                // alike.
                itineraryPurchaseFragment.dismissProgressDialog();
                // Only a success with non-null data takes the completion path; a success carrying
                // null data falls through to the failure handling below.
                if (resource.success) {
                    Object data = resource.data;
                    if (data != null) {
                        TripPlanContentUiState tripPlanContentUiState = (TripPlanContentUiState) data;
                        PurchaseTicketActivity purchaseTicketActivity = (PurchaseTicketActivity) itineraryPurchaseFragment.hostActivity;
                        // Without a host activity the result is dropped and no analytics are sent.
                        if (purchaseTicketActivity == null) {
                            return;
                        }
                        PaymentRegistrationInstructions paymentRegistrationInstructions = tripPlanContentUiState.paymentRegistrationInstructions;
                        PurchaseVerificationType purchaseVerificationType = tripPlanContentUiState.verificationType;
                        AnalyticsEvent.Builder resultBuilder = new AnalyticsEvent.Builder(AnalyticsEventKey.TICKET_PURCHASE_RESULT);
                        resultBuilder.putBoolean(AnalyticsAttributeKey.SUCCESS, tripPlanContentUiState.success);
                        // Each result event gets a freshly generated random request id.
                        resultBuilder.putValue(AnalyticsAttributeKey.REQUEST_ID, UUID.randomUUID());
                        itineraryPurchaseFragment.submitAnalytics(resultBuilder.build());
                        // Pending payment registration takes priority over purchase verification,
                        // and only when neither is present are the tickets treated as purchased.
                        if (paymentRegistrationInstructions != null) {
                            // Started from the fragment with request code 3811, so the result is
                            // delivered back to this fragment.
                            itineraryPurchaseFragment.startActivityForResult(PaymentRegistrationActivity.createStartIntent(purchaseTicketActivity, PaymentRegistrationType.PURCHASE, paymentRegistrationInstructions), 3811);
                            return;
                        } else if (purchaseVerificationType != null) {
                            // Verification is handed to the child gateway fragment in
                            // payment_method_view; if that fragment is absent, the result is
                            // ignored.
                            PaymentGatewayFragment paymentGatewayFragment2 = (PaymentGatewayFragment) itineraryPurchaseFragment.getChildFragmentManager().findFragmentById(R.id.payment_method_view);
                            if (paymentGatewayFragment2 != null) {
                                paymentGatewayFragment2.startPurchase(purchaseVerificationType);
                                return;
                            }
                            return;
                        } else {
                            // Agency and currency come from the first ticket only; the total
                            // starts at zero in that currency and adds the CurrencyAmount mapped
                            // from every ticket, so tickets of 2.50 and 3.00 give 5.50.
                            Ticket ticket = (Ticket) CollectionUtils.getFirst(tripPlanContentUiState.tickets);
                            String agencyName = ticket != null ? ticket.agency.getName() : null;
                            CurrencyAmount currencyAmount = null;
                            if (ticket != null) {
                                List amounts = ListUtils.map(tripPlanContentUiState.tickets, null, new CompositeConverter(14));
                                currencyAmount = new CurrencyAmount(ticket.price.currencyCode, BigDecimal.ZERO);
                                for (CurrencyAmount amount : (List<CurrencyAmount>) amounts) {
                                    currencyAmount = CurrencyAmount.add(currencyAmount, amount);
                                }
                            }
                            List<Ticket> list3 = tripPlanContentUiState.tickets;
                            // A null ticket list counts as zero items and leaves agency, currency,
                            // price and revenue null.
                            int size = list3 != null ? list3.size() : 0;
                            // putAttribute takes the value first and the key second; price and
                            // revenue both carry the same total.
                            MarketingEvent.Builder marketingBuilder = new MarketingEvent.Builder("purchase");
                            marketingBuilder.putAttribute("ticketing", "feature");
                            marketingBuilder.putAttribute(tripPlanContentUiState.transactionId, "transaction_id");
                            marketingBuilder.putAttribute(size, "number_of_items");
                            marketingBuilder.putAttribute(agencyName, "agency_name");
                            marketingBuilder.putAttribute(currencyAmount != null ? currencyAmount.currencyCode : null, "currency");
                            marketingBuilder.putAttribute(currencyAmount != null ? Double.valueOf(currencyAmount.amount.doubleValue()) : null, "price");
                            marketingBuilder.putAttribute(currencyAmount != null ? Double.valueOf(currencyAmount.amount.doubleValue()) : null, "revenue");
                            marketingBuilder.send(itineraryPurchaseFragment.requireContext());
                            // The host activity is told about the tickets only after the marketing
                            // event has been sent.
                            purchaseTicketActivity.onTicketsPurchased(tripPlanContentUiState.tickets);
                            return;
                        }
                    }
                }
                // The error can be null here when a success arrived without data.
                Exception error = resource.error;
                AppLogger.error("PurchaseItineraryConfirmationFragment", error, "Failed to purchase itinerary!", new Object[0]);
                // User-facing request errors reload the gateway info if the gateway was shown, log
                // a failed result with the error code, and show the ticketing error dialog under
                // the payment_error_dialog tag.
                if (error instanceof UserRequestError) {
                    UserRequestError userRequestError = (UserRequestError) error;
                    if (itineraryPurchaseFragment.paymentGatewayShown) {
                        PaymentGatewayFragment paymentGatewayFragment3 = (PaymentGatewayFragment) itineraryPurchaseFragment.getChildFragmentManager().findFragmentById(R.id.payment_method_view);
                        if (paymentGatewayFragment3 != null) {
                            paymentGatewayFragment3.loadPaymentGatewayInfo();
                        }
                    }
                    AnalyticsEvent.Builder errorBuilder = new AnalyticsEvent.Builder(AnalyticsEventKey.TICKET_PURCHASE_RESULT);
                    errorBuilder.putBoolean(AnalyticsAttributeKey.SUCCESS, false);
                    errorBuilder.putInt(AnalyticsAttributeKey.ERROR_CODE, userRequestError.getErrorCode());
                    itineraryPurchaseFragment.submitAnalytics(errorBuilder.build());
                    TicketingErrorAction.createErrorDialog(itineraryPurchaseFragment.requireContext(), userRequestError).show(itineraryPurchaseFragment.getChildFragmentManager(), "payment_error_dialog");
                    return;
                }
                // Any other error is recorded with the crash reporter, then shown as a
                // network-unavailable dialog when offline, or as a generic error dialog otherwise.
                CrashReporter.getInstance().recordException(new ApplicationBugException("Failed to purchase itinerary tickets!", error));
                if (!NetworkUtils.isNetworkAvailable(itineraryPurchaseFragment.requireContext())) {
                    AlertDialogFactory.AlertDialogBuilder alertBuilder = ErrorDialogs.createAlertBuilder(itineraryPurchaseFragment.requireContext(), null, null);
                    alertBuilder.setTitle(R.string.payment_network_unavailable_title);
                    alertBuilder.setMessage(R.string.payment_network_unavailable_message);
                    itineraryPurchaseFragment.showAlertDialog(alertBuilder.build());
                    return;
                }
                itineraryPurchaseFragment.showAlertDialog(ErrorDialogs.create(itineraryPurchaseFragment.requireContext(), null, error));
                return;
            case 5:
                HelpCenterFragment helpCenterFragment = (HelpCenterFragment) target;
                Resource resource2 = (Resource) obj;
                StationResults stationResults = helpCenterFragment.articlesAdapter;
                if (resource2.success) {
                    Object data2 = resource2.data;
                    if (data2 != null) {
                        SectionArticles sectionArticles = (SectionArticles) data2;
                        String title = sectionArticles.title;
                        List<SuggestedArticle> promotedArticles = sectionArticles.promotedArticles;
                        helpCenterFragment.sectionTitle = title;
                        helpCenterFragment.toolbar.setTitle(title);
                        // At most two sections are built: promoted articles first, then the
                        // remaining articles, each added only when its list is non-empty.
                        ArrayList sections = new ArrayList(2);
                        List<SuggestedArticle> articles = sectionArticles.articles;
                        String description = sectionArticles.description;
                        if (!CollectionUtils.isEmpty(promotedArticles)) {
                            // Type 11 is used when the description is non-empty and 10 otherwise;
                            // the description travels only with the promoted section.
                            int sectionType = !StringUtils2.isEmpty(description) ? 11 : 10;
                            sections.add(new HelpCenterArticleAdapterBase.Section(sectionType, promotedArticles, description));
                        }
                        if (!CollectionUtils.isEmpty(articles)) {
                            sections.add(new HelpCenterArticleAdapterBase.Section(12, articles, null));
                        }
                        // Sections are set even when both lists were empty, which leaves the
                        // adapter with no sections.
                        stationResults.setSections(sections);
                        // The adapter is attached only if it is not already attached, so later
                        // updates keep the current attachment.
                        if (helpCenterFragment.recyclerView.getAdapter() != stationResults) {
                            helpCenterFragment.recyclerView.t0(stationResults);
                            return;
                        }
                        return;
                    }
                }
                // A failure, or a success without data, swaps in the empty adapter.
                helpCenterFragment.recyclerView.t0(helpCenterFragment.emptyAdapter);
                return;
            default:
                PaymentConstants paymentConstants = (PaymentConstants) target;
                PaymentGatewayState paymentGatewayState2 = (PaymentGatewayState) obj;
                BigDecimal defaultAmount = PaymentConstants.DEFAULT_AMOUNT;
                StringBuilder logBuilder = new StringBuilder("updatePaymentGateways: paymentSummaryExists=");
                // Here flag only reports whether a gateway state was emitted, for the debug log.
                if (paymentGatewayState2 == null) {
                    flag = false;
                }
                logBuilder.append(flag);
                Logger.debug("PaymentConfirmationViewModel", logBuilder.toString());
                if (paymentGatewayState2 == null) {
                    // A null state clears the gateways value and skips loading.
                    paymentConstants.paymentGateways.j(null);
                    return;
                } else {
                    // Otherwise the gateways are loaded on the computation executor from the
                    // state's instruction gateways and the current gateway info, and the success
                    // result is handled on the main thread.
                    Tasks.call(CytadexExecutors.COMPUTATION, new PaymentConstants.LoadGatewaysTask(paymentConstants.getApplication(), paymentGatewayState2.instructions.gateways, (PaymentGatewayInfo) paymentConstants.paymentGatewayInfo.d())).addOnSuccessListener(CytadexExecutors.MAIN_THREAD, new CallbackDispatcher(paymentConstants, 10));
                    return;
                }
        }
    }
}
