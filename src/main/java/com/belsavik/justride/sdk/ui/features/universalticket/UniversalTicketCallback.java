/*
 * One final class serves as the callback for many unrelated Task, job, dialog and listener
 * interfaces. Each method casts the stored owner and extra to the types its own callback needs,
 * then hands the incoming value to them. Only onSuccess and then(Object) read kind, to choose
 * between branches, and the other methods ignore it. An instance must therefore be passed only to
 * the interface it was built for, and the owner and extra must match that interface or a cast
 * fails at call time.
 */
package com.belsavik.justride.sdk.ui.features.universalticket;

import com.sanjuan.redtulum.R;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.base.MetroContext;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.cytadex.CytadexExecutors;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.ads.MapAdSource;
import com.cytadex.app.intro.login.FirstTimeLoginActivity;
import com.cytadex.app.mot.purchase.MotQrCodeActivationActivity;
import com.cytadex.app.mot.purchase.model.MotQrCodeStationFare;
import com.cytadex.app.taxi.providers.TaxiProvidersManager;
import com.cytadex.app.tod.cancellation.TodOrderId;
import com.cytadex.app.tod.model.TodRide;
import com.cytadex.app.tod.model.TodRideStatus;
import com.cytadex.commons.appdata.LineGroupItem;
import com.cytadex.location.LocationPermissionHelper;
import com.cytadex.micromobility.ride.MicroMobilityRide;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.account.model.PaymentAccount;
import com.cytadex.payment.account.paymentmethod.PaymentAccountPaymentMethodsFragment;
import com.cytadex.payment.registration.steps.input.InputFieldsInstructions;
import com.cytadex.request.RequestContext;
import com.cytadex.ticketing.ticket.TicketDetailsActivity;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitStop;
import com.cytadex.util.CurrencyAmount;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodRide;

import analytics.AnalyticsEvent;

import purchase.PurchaseConfig;
import app.ads.AdLoader;
import stops.StopSelectionFragment;
import events.TicketClickListener;
import mot.MotQrCodeManager;
import mot.MotStopsTask;
import talritix.PurchaseTask;
import app.registration.PaymentRegistrationInputFragment;
import app.resources.RequestDispatcher;
import config.ConfigKeys;
import app.ui.callbacks.LocationMarkerHandler;
import callbacks.MarkerUpdate;

import cancellation.CancelOrderDialogFragment;

import configcache.RemoteConfigFetcher;

import flags.AppFlags;

import recycler.SelectRouteClickListener;

import logging.Logger;

import remote.RemoteSettings;

import app.base.UserContext;

import util.Executable;
import util.LocationPair;
import util.Preconditions2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import routes.SuggestionFareItem;
import routes.SuggestionRoute;

import collections.CollectionUtils;
import collections.ComponentsSource;

import tod.TodRideMapper;

import config.AppConfiguration;

import adapters.DividerDecoration;
import adapters.StationResults;

/**
 * Every constructor argument is untyped, so a mismatched owner or extra fails only when the
 * callback fires, with a ClassCastException.
 */
public final class UniversalTicketCallback implements Job, OnCompleteListener, Executable, LocationPermissionHelper.Callback, ComponentsSource, OnSuccessListener, SuccessContinuation, OnFailureListener, Continuation {
    // Selects which callback this instance performs where an interface is shared by several.
    public final int kind;
    /**
     * The object each callback acts on, such as an activity, fragment, presenter, loader or
     * fetcher, cast to the type that callback expects.
     */
    public final Object owner;
    /**
     * Second input whose type also depends on the callback, for example a Context, a String, a
     * Button, a configuration or a config container.
     */
    public final Object extra;

    public UniversalTicketCallback(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public Object convert(Object o) {
        // The Context in extra is used both for mapping and for looking up the taxi provider.
        Context context = (Context) extra;
        MVTodRide mvRide = (MVTodRide) o;
        TodRide todRide = TodRideMapper.map(context, mvRide);
        // Rides that are not ACTIVE are returned straight after mapping; an active ride only adds
        // a log line and is returned unchanged.
        if (!todRide.status.equals(TodRideStatus.ACTIVE)) {
            return todRide;
        }
        int taxiProviderId = mvRide.taxiProviderId;
        // The provider lookup uses the ride's numeric provider id wrapped as a ServerId; a null
        // result is logged as the text "null".
        Object taxiProvider = TaxiProvidersManager.getInstance(context.getApplicationContext()).getProvider(new ServerId(taxiProviderId));
        Logger.log("TodRidesResponse", "Active Tod Ride. todRide={%1$s}\nmvRide={%2$s}\ntaxiProvider={%3$s}", todRide, mvRide,
                taxiProvider == null ? "null" : taxiProvider);
        return todRide;
    }

    @Override
    public JobResult execute() {
        // Delegates to the activity's static helper, with the presenter in owner and the ticket
        // string in extra, and returns its JobResult as is.
        return UniversalTicketActivity.getTicketJobResult((UniversalTicketActivityPresenter) owner, (String) extra);
    }

    @Override
    public void onResult(int code, Object o) {
        FirstTimeLoginActivity loginActivity = (FirstTimeLoginActivity) owner;
        String userName = (String) extra;
        ((UserContext) (LineGroupItem) CytadexAppApplication.getInstance().appData.parts.get("USER_CONTEXT")).loginCompleted = true;
        loginActivity.completeLogin(userName);
    }

    @Override
    public boolean invoke(Object o) {
        CancelOrderDialogFragment dialog = (CancelOrderDialogFragment) owner;
        String reason = (String) extra;
        ((CancelOrderDialogFragment.CancelOrderListener) o).onCancelOrder((TodOrderId) dialog.orderId.getValue(), (CurrencyAmount) dialog.fee.getValue(), reason);
        // Always reports the call as handled.
        return true;
    }

    @Override
    public void onComplete(Task task) {
        TicketDetailsActivity activity = (TicketDetailsActivity) owner;
        View button = (Button) extra;
        // The button is shown only for a successful task with a non-null result; failure or a null
        // result hides it with GONE, so it takes no layout space.
        if (task.isSuccessful() && task.getResult() != null) {
            // The listener receives the task itself, so a later click can read its result.
            button.setOnClickListener(new TicketClickListener(6, activity, task));
            button.setVisibility(View.VISIBLE);
            return;
        }
        button.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Exception e) {
        ((PaymentRegistrationInputFragment) owner).handleFailure(e, (InputFieldsInstructions) extra);
    }

    @Override
    public void onSuccess(Object o) {
        // kind 5 builds the destination stop list, kind 9 posts a map marker update, and any other
        // value fills the payment method list.
        switch (kind) {
            case 5:
                {
                    StopSelectionFragment fragment = (StopSelectionFragment) owner;
                    MetroContext metroContext = (MetroContext) extra;
                    LocationPair pair = (LocationPair) o;
                    SuggestionRoute route = (SuggestionRoute) pair.first;
                    SuggestionFareItem preselected = (SuggestionFareItem) pair.second;
                    // A null route shows the empty state and nothing else: no analytics and no
                    // adapter.
                    if (route == null) {
                        fragment.showEmptyState();
                    } else {
                        TransitLine line = route.line;
                        List<TransitStop> destinations = route.destinationStops;
                        MotQrCodeActivationActivity activationActivity = fragment.activationActivity;
                        // The step is skipped only when an activation activity is attached and a
                        // fare item is preselected; otherwise the full list is built, even if the
                        // activity is null.
                        if (activationActivity != null && preselected != null) {
                            // A destination is already known, so the selection step is skipped.
                            TransitLine preselectedLine = preselected.line;
                            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.STEP_SKIPPED);
                            builder.setString(AnalyticsAttributeKey.TYPE, "mot_dest_stop_selection_step");
                            fragment.submitEvent(builder.build());
                            MotQrCodeManager manager = MotQrCodeManager.INSTANCE;
                            ServerId lineGroupId = preselectedLine.groupId;
                            // Starts loading stops for the preselected line's group on the
                            // single-thread executor, without waiting for it before reporting the
                            // destination.
                            Tasks.call(CytadexExecutors.SINGLE, new MotStopsTask(manager, activationActivity, lineGroupId, null));
                            activationActivity.onDestinationSelected(preselected.destination, preselectedLine, null, true);
                        } else {
                            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN);
                            builder.setString(AnalyticsAttributeKey.TYPE, "mot_dest_stop_selection_impression");
                            builder.setBoolean(AnalyticsAttributeKey.SUCCESS, true);
                            // COUNT is the number of destination stops, not the number of list
                            // rows, which is four higher.
                            builder.setInt(AnalyticsAttributeKey.COUNT, destinations.size());
                            fragment.submitEvent(builder.build());
                            fragment.showContent();
                            RecyclerView recyclerView = fragment.recyclerView;
                            Context context = recyclerView.getContext();
                            // Only the title and line row layouts get the full-width horizontal
                            // divider, hence room for two entries.
                            SparseIntArray dividers = new SparseIntArray(2);
                            dividers.put(com.sanjuan.redtulum.R.layout.mot_qr_code_activation_destination_title_list_item,
                                    com.sanjuan.redtulum.R.drawable.divider_horizontal_full);
                            dividers.put(com.sanjuan.redtulum.R.layout.mot_qr_code_activation_destination_line_list_item,
                                    com.sanjuan.redtulum.R.drawable.divider_horizontal_full);
                            recyclerView.addItemDecoration(new DividerDecoration(context, dividers, false));
                            // A second decoration is drawn in the route line's colour.
                            recyclerView.addItemDecoration(SelectRouteClickListener.createDecoration(context, 3, line.getColor()));
                            // Handle, title, line and origin stop rows precede the destination stops.
                            int capacity = destinations.size() + 4;
                            // For example, a route with 5 destinations gives 9 rows: handle,
                            // title, line, origin, then the 5 stops in the route's order.
                            ArrayList items = new ArrayList<>(capacity);
                            items.add(new StopSelectionFragment.ListItem(com.sanjuan.redtulum.R.layout.mot_qr_code_activation_destination_handle_list_item,
                                    null, null));
                            items.add(new StopSelectionFragment.ListItem(com.sanjuan.redtulum.R.layout.mot_qr_code_activation_destination_title_list_item,
                                    null, null));
                            items.add(new StopSelectionFragment.ListItem(com.sanjuan.redtulum.R.layout.mot_qr_code_activation_destination_line_list_item,
                                    null, null));
                            TransitStop originStop = route.originStop;
                            // The origin stop must be non-null before its row is added.
                            Preconditions2.checkNotNull(originStop, "stop");
                            items.add(new StopSelectionFragment.ListItem(com.sanjuan.redtulum.R.layout.mot_qr_code_activation_destination_origin_stop_list_item,
                                    originStop, null));
                            for (TransitStop stop : destinations) {
                                // Every destination stop needs a fare keyed by its stop id; a
                                // missing fare fails the precondition instead of producing a row
                                // with no price.
                                MotQrCodeStationFare fare = route.fares.get(stop.id);
                                Preconditions2.checkNotNull(fare, "fare");
                                items.add(new StopSelectionFragment.ListItem(com.sanjuan.redtulum.R.layout.mot_qr_code_activation_destination_stop_list_item,
                                        stop, fare));
                            }
                            // The adapter is an inner class of the fragment, so it is created
                            // through that fragment instance.
                            recyclerView.setAdapter(fragment.new StopsAdapter(metroContext, items));
                            // The fragment is told about its current state together with the route
                            // only after the adapter is in place.
                            fragment.onStateChanged(fragment.getCurrentState(), route);
                        }
                    }
                    return;
                }
            case 9:
                {
                    LocationMarkerHandler handler = (LocationMarkerHandler) owner;
                    MicroMobilityRide ride = (MicroMobilityRide) extra;
                    LocationPair pair = (LocationPair) o;
                    // The marker update for the pair and ride is posted through the handler's host
                    // instead of being run inside this success callback.
                    handler.host.post(new MarkerUpdate(handler, pair, ride));
                    return;
                }
            default:
                {
                    PaymentAccountPaymentMethodsFragment fragment = (PaymentAccountPaymentMethodsFragment) owner;
                    AppConfiguration configuration = (AppConfiguration) extra;
                    PaymentAccount account = (PaymentAccount) o;
                    // A null account clears the list by showing a null adapter.
                    if (account == null) {
                        fragment.paymentMethodsList.showAdapter(null);
                    } else {
                        List paymentMethods = account.paymentMethods;
                        if (CollectionUtils.isEmpty(paymentMethods)) {
                            // With no payment methods, a configuration flag decides between the
                            // empty-state adapter and showing nothing.
                            if (configuration.get(ConfigKeys.SHOW_EMPTY_PAYMENT_METHODS).booleanValue()) {
                                fragment.paymentMethodsList.showAdapter(fragment.emptyStateAdapter);
                            } else {
                                fragment.paymentMethodsList.showAdapter(null);
                            }
                        } else {
                            StationResults adapter = fragment.new PaymentMethodsAdapter();
                            String title = fragment.getString(R.string.purchase_ticket_confirmation_payment_method);
                            // All payment methods go into one section, titled with the payment
                            // method string resource.
                            adapter.setSections(Collections.singletonList(new StationResults.Section<>(title, paymentMethods)));
                            fragment.paymentMethodsList.showAdapter(adapter);
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public Task then(Object o) {
        // kind 6 caches a fetched config container; any other value starts a purchase request.
        switch (kind) {
            case 6:
                {
                    RemoteConfigFetcher fetcher = (RemoteConfigFetcher) owner;
                    ConfigContainer container = (ConfigContainer) extra;
                    // The cached task is written under the fetcher's own lock, so readers that
                    // synchronise on the fetcher see it; the caller gets a separate completed task
                    // holding the same container.
                    synchronized (fetcher) {
                        fetcher.containerTask = Tasks.forResult(container);
                    }
                    return Tasks.forResult(container);
                }
            default:
                {
                    RequestDispatcher dispatcher = (RequestDispatcher) owner;
                    PurchaseConfig purchaseConfig = (PurchaseConfig) extra;
                    RequestContext requestContext = (RequestContext) o;
                    // A new request is built from the dispatcher's settings for each call, and the
                    // purchase runs on the IO executor; the returned task completes with the
                    // purchase task's result.
                    return Tasks.call(CytadexExecutors.IO, new PurchaseTask(requestContext, RequestDispatcher.createRequest(dispatcher.settings), purchaseConfig));
                }
        }
    }

    @Override
    public Object then(Task task) {
        AdLoader adLoader = (AdLoader) owner;
        MapAdSource adSource = (MapAdSource) extra;
        // An ad unit id is returned only if the loader is enabled, the ads-disabled flag is false,
        // the ads-free setting is false and the configured id is not "na"; every other case yields
        // the empty string.
        if (adLoader.isEnabled()) {
            adLoader.context.getApplicationContext();
            if (!(Boolean) AppFlags.adsDisabled.value && !RemoteSettings.getInstance().getBoolean("is_ads_free_version")) {
                // The remote setting key comes from the ad source, so each source can have its own
                // unit id.
                String adUnitId = RemoteSettings.getInstance().getString(adSource.adUnitIdKey);
                if (!"na".equals(adUnitId)) {
                    return adUnitId;
                }
            }
        }
        return "";
    }
}
