/*
 * Adapts one object to many callback interfaces: capture-pipeline futures, model converters, Task
 * completion, success and failure listeners, a ticket matcher and a map item filter. Each instance
 * pairs an int type with a target object. Methods that switch on type cast target to the class
 * their branch needs and work on that object's fields. apply, isNotExcluded and containsTicket
 * ignore type. A caller must build each dispatcher with a target that fits both the interface it
 * is called through and the type branch, since any other pairing throws ClassCastException at the
 * cast.
 */
package app.callbacks6;

import com.sanjuan.redtulum.R;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.camera.core.impl.utils.executor.SequentialExecutor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.linedetail.ui.LineTripPatternActivity;
import com.cytadex.app.tod.PaymentSummaryTask;
import com.cytadex.data.favorites.routes.FavoriteRoute2;
import com.cytadex.location.mappicker.MapLocationPickerActivity;
import com.cytadex.map.MapFragment;
import com.cytadex.map.items.MapItem;
import com.cytadex.micromobility.damage.MicroMobilityReportedDamagesActivity;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.confirmation.options.PaymentOptions;
import com.cytadex.payment.confirmation.summary.PaymentSummaryInfo;
import com.cytadex.payment.gateway.PaymentGatewayToken;
import com.cytadex.request.RequestContext;
import com.cytadex.ticketing.activation.BaseTicketActivationActivity;
import com.cytadex.ticketing.purchase.fare.SuggestedTicketFare;
import com.cytadex.ticketing.ticket.Ticket;
import com.cytadex.ticketing.ticket.TicketId;
import com.cytadex.ticketing.validation.TicketValidationActivity;
import com.tranzmate.cytadex.protocol.ticketingV2.MVProviderData;
import com.tranzmate.cytadex.protocol.ticketingV2.MVProviderSpecificData;
import com.tranzmate.cytadex.protocol.ticketingV2.MVPurchaseStoreValueRequest;
import com.tranzmate.cytadex.protocol.ticketingV2.MVSuggestedTicketFareRef;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineAlternative;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineLeg;
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToMultiLineLeg;

import app.payment.token.ConversionAdapter;

import app.request.CurrencyConverter;
import app.request.ErrorDialogs;
import app.capture.CaptureControl;
import app.capture.CapturePipeline;
import app.tasks.TaskRunnable;
import app.talritix.PurchaseStationMapper;
import app.talritix.PurchaseStoredValueResponse;
import app.talritix.ServerRequest;
import app.favorites.FavoritesProvider;
import app.history.task.HistoryItemsTask;

import analytics.AnalyticsEvent;

import app.emptystate.EmptyStateItem;
import logging.Logger;
import app.futures.ActionCallback;
import app.futures.TimeoutFuture;
import collections.CollectionUtils;
import app.collections.ComponentsSource;
import collections.Converter;
import collections.Converter2;
import dordenex.model.AlertStatusEntry;
import app.payment.summary.PaymentConstants;
import app.drawables.DrawableLoader;
import app.payment.options.PaymentOptions2;
import app.ticketing2.StoredValuePurchaseRequest;
import app.ticketing.PurchaseStepHandler;
import app.payment.receive.PaymentReceiveFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class CallbackDispatcher implements Converter2, SuccessContinuation, Converter, OnCompleteListener, OnSuccessListener, ComponentsSource, OnFailureListener, CallbackToFutureAdapter.b_2, ActionCallback, MapFragment.ItemFilter {
    /**
     * Chooses the branch in convert, g, onComplete, onFailure, onSuccess and then; any value
     * without its own case falls to the default branch, so convert with type 3 builds a
     * SuggestedTicketFare.
     */
    public final int type;

    /**
     * The one owner object all branches read; no other state is kept, so a dispatcher is bound to
     * its target for life.
     */
    public final Object target;

    public CallbackDispatcher(Object obj, int t) {
        this.type = t;
        this.target = obj;
    }

    @Override
    public boolean isNotExcluded(MapItem mapItem) {
        // Keeps an item only when its id is absent from the target set; an empty set keeps every
        // item.
        HashSet<Object> exclusionIds = (HashSet<Object>) this.target;
        int i = MapLocationPickerActivity.REQUEST_CODE;
        return !exclusionIds.contains(mapItem.id);
    }

    // Registers a capture result listener and fails the returned future once the timeout elapses.
    @Override
    public com.google.common.util.concurrent.n_2 apply(Object input) {
        // The input is only cast to Void; the future depends on the waiter's scheduler and control
        // alone.
        CapturePipeline.Camera3AWaiter waiter = (CapturePipeline.Camera3AWaiter) this.target;
        Void v0 = (Void) input;
        long j6 = CapturePipeline.Camera3AWaiter.TIMEOUT_NANOS;
        ScheduledExecutorService scheduler = waiter.scheduler;
        CaptureControl control = waiter.control;
        ConversionAdapter checker = new ConversionAdapter(29);
        // Converting nanoseconds to milliseconds truncates, so 1,500,000 ns becomes a 1 ms
        // timeout.
        long toMillis = TimeUnit.NANOSECONDS.toMillis(j6);
        // The holder wraps the checker and is registered with control, so capture results reach
        // it; its completer arrives later through g's default branch.
        CapturePipeline.CompleterHolder holder = new CapturePipeline.CompleterHolder(checker);
        control.addCaptureResultListener(holder);
        TaskRunnable removeListener = new TaskRunnable(7, control, holder);
        SequentialExecutor executor = control.executor;
        CallbackToFutureAdapter.c_2 future = holder.future;
        // When the holder's future completes, the runnable built from control and holder runs on
        // control's sequential executor.
        future.b.addListener(removeListener, executor);
        // The timeout wrapper runs on the waiter's scheduler, so the returned future fails if no
        // result arrives within toMillis.
        return CallbackToFutureAdapter.a(new TimeoutFuture(future, scheduler, toMillis));
    }

    @Override
    public Object convert(Object input) {
        switch (this.type) {
            case 0:
                MVWaitToMultiLineLeg leg = (MVWaitToMultiLineLeg) this.target;
                MVWaitToLineAlternative alternative = (MVWaitToLineAlternative) input;

                // Combines per-alternative fields (time, line id, future departures,
                // waitOnVehicle) with the stop ids and metro id shared by the whole multi-line
                // leg.
                MVWaitToLineLeg actualLeg = new MVWaitToLineLeg(alternative.time, alternative.waitToLineId, leg.waitAtStopId, leg.departOnStopId, alternative.futureDepartureTimes, alternative.waitOnVehicle, leg.metroId);

                // The alert is copied only when the alternative has one set; otherwise the new leg
                // keeps whatever the constructor gave it.
                if (alternative.isSetServiceAlert())
                    actualLeg.serviceAlert = alternative.serviceAlert;

                return actualLeg;
            case 6:
                FavoritesProvider.RoutesObserver ro = (FavoritesProvider.RoutesObserver) this.target;
                FavoriteRoute2 route = (FavoriteRoute2) input;
                
                // RouteEntry is an inner class, so each entry is bound to the observer's provider
                // instance.
                return ro.provider.new RouteEntry(route);
            default:
                PurchaseStepHandler psh = (PurchaseStepHandler) this.target;
                MVSuggestedTicketFareRef fareRef = (MVSuggestedTicketFareRef) input;
                
                String id = fareRef.fareId;
                var provId = new ServerId(fareRef.providerId);
                var metroId = new ServerId(fareRef.metroId);
                String name = fareRef.name;
                var price = CurrencyConverter.toCurrencyAmount(fareRef.price);
                // The agency comes from the step handler, using the provider id and the fare's
                // agency key.
                var agencyId = PurchaseStationMapper.getTicketAgency(psh, provId, fareRef.agencyKey);
                // Stays null when the fare carries no provider data, which keeps "no data" apart
                // from an empty array.
                SparseArray<String> data = null;
                
                if (fareRef.isSetData()) {
                    MVProviderSpecificData data_2 = fareRef.data;
                    data = new SparseArray<>();
                    // Entries are keyed by provider data id; SparseArray.append with a key already
                    // present replaces that value, so the last duplicate wins.
                    for (MVProviderData it : data_2.data)
                        data.append(it.id, it.data);
                }
                
                return new SuggestedTicketFare(provId, metroId, id, name, agencyId, price, PurchaseStationMapper.toAppliedFilters(fareRef.appliedFilters), data);
        }
    }

    @Override
    public Object g(CallbackToFutureAdapter.a_2 completer) {
        // Runs as the CallbackToFutureAdapter resolver; the returned string only labels the
        // future.
        switch (this.type) {
            case 8:
                var taskRunnable = (CapturePipeline.AePreCaptureTask) this.target;
                // The completer is handed to metering control, which completes it once the
                // precapture trigger finishes; aeTriggered is set only after the trigger call is
                // made.
                taskRunnable.control.meteringControl.triggerAePrecapture(completer);
                taskRunnable.state.aeTriggered = true;
                return "AePreCapture";
            default:
                ((CapturePipeline.CompleterHolder) this.target).completer = completer;
                return "waitFor3AResult";
        }
    }

    @Override
    public void onComplete(Task task) {
        switch (this.type) {
            case 4:
                BaseTicketActivationActivity activity = (BaseTicketActivationActivity) this.target;
                ArrayList<Ticket> ticketList = activity.tickets;

                // Nothing happens unless the activity reports itself ready, so a late result does
                // not touch its progress or list.
                if (activity.isReady) {
                    activity.showProgress(false);

                    List<Ticket> loadedTickets = null;
                    // A failed task leaves loadedTickets null, so only a successful, non-empty
                    // result goes on to replace the list.
                    if (task.isSuccessful())
                        loadedTickets = (List<Ticket>) task.getResult();
                    
                    if (!CollectionUtils.isEmpty(loadedTickets)) {
                        // Clearing before addAll makes the list mirror the latest result instead
                        // of growing; an empty or failed load keeps the previous tickets.
                        ticketList.clear();
                        ticketList.addAll(loadedTickets);
                        activity.onTicketsLoaded(loadedTickets);
                    }
                }
                break;
            default:
                LineTripPatternActivity tripPatternActivity = (LineTripPatternActivity) this.target;
                int i = LineTripPatternActivity.REQUEST_CODE;
                tripPatternActivity.getClass();
                
                // Success passes the alert entry on; failure is only logged with the line group
                // id, and nothing is shown to the user.
                if (task.isSuccessful())
                    tripPatternActivity.onServiceAlertLoaded((AlertStatusEntry) task.getResult());
                else
                    Logger.log("LineTripPatternActivity", "failed to get service alert for lineGroupId=%s", tripPatternActivity.lineGroup.id);
        }
    }

    @Override
    public void onFailure(Exception excption) {
        switch (this.type) {
            case 7:
                TicketValidationActivity activity = (TicketValidationActivity) this.target;
                int i = TicketValidationActivity.REQUEST_CODE;
                // The wait dialog is hidden first, so it is not left up under the error dialog.
                activity.hideWaitDialog();

                Logger.error("TicketValidationActivity", excption, "onTicketValidationError");
                activity.showAlertDialog(ErrorDialogs.create(activity, "validation_error", excption));
                break;
            default:
                PaymentReceiveFragment prf = (PaymentReceiveFragment) this.target;
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the failure arrives.
                prf.showAlertDialog(ErrorDialogs.create(prf.requireContext(), "receive_url_error", excption));
        }
    }

    @Override
    public void onSuccess(Object response) {
        switch (this.type) {
            case 5:
                HistoryItemsTask task = (HistoryItemsTask) this.target;
                Boolean isLoad = (Boolean) response;
                
                // Boolean.TRUE.equals treats null and false alike, so listeners hear only about a
                // definite true.
                if (Boolean.TRUE.equals(isLoad)) {
                    for (HistoryItemsTask.Listener listener: (ArrayList<HistoryItemsTask.Listener>) task.items)
                        listener.onChanged(task);
                }
                break;
            default:
                MicroMobilityReportedDamagesActivity activity = (MicroMobilityReportedDamagesActivity) this.target;
                int i = MicroMobilityReportedDamagesActivity.REQUEST_CODE;
                
                List<?> items = (List<?>) response;
                // The event records how many damages came back, including zero, before the adapter
                // is chosen.
                AnalyticsEventKey key = AnalyticsEventKey.CONTENT_SHOWN;
                AnalyticsEvent.Builder eventBuilder = new AnalyticsEvent.Builder(key);
                eventBuilder.putString(AnalyticsAttributeKey.TYPE, "micro_mobility_reported_damages");
                eventBuilder.putInt(AnalyticsAttributeKey.NUMBER_OF_RESULTS, items.size());
                activity.reportEvent(eventBuilder.build());
    
                // An empty result gets a placeholder adapter with image, title and message instead
                // of an empty damages list.
                if (CollectionUtils.isEmpty(items)) {
                    RecyclerView recyclerView = activity.recyclerView;
                    Drawable image = DrawableLoader.load(activity, R.drawable.img_micro_mobility_car);
                    
                    int int_title = R.string.micro_mobility_report_damage_empty_title;
                    // A resource id of 0 means no resource, so that text becomes null rather than
                    // being looked up.
                    CharSequence title = (int_title == 0) ? null : activity.getText(int_title);
                    
                    int int_message = R.string.micro_mobility_report_damage_empty_message;
                    CharSequence message = (int_message != 0) ? activity.getText(int_message) : null;
                    
                    EmptyStateItem stateItem = new EmptyStateItem(image, title, message);
                    recyclerView.setAdapter(stateItem);
                } else
                    activity.recyclerView.setAdapter(new MicroMobilityReportedDamagesActivity.DamagesAdapter(items));
        }
    }

    // True when the ticket matches one of the given ticket ids.
    @Override
    public boolean containsTicket(Object object) {
        // Linear scan comparing identifiers with equals, stopping at the first match; an empty
        // list yields false.
        Iterable<TicketId> activeTicketFares = (ArrayList<TicketId>) this.target;
        Ticket ticket = (Ticket) object;

        Object selected = null;
        for (Object fare: activeTicketFares) {
            var activeFare = (TicketId) fare;
            if (ticket.identifier.equals(activeFare.identifier)) {
                selected = fare;
                break;
            }
        }
        return selected != null;
    }

    @Override
    public Task then(Object response) {
        switch (this.type) {
            case 1:
                PaymentOptions options = (PaymentOptions) this.target;
                PaymentSummaryInfo summary = (PaymentSummaryInfo) response;
                BigDecimal from = PaymentConstants.DEFAULT_VALUE;
                // Builds the summary task from the options and the incoming summary and runs it on
                // the computation executor; the returned Task completes with its result.
                return Tasks.call(CytadexExecutors.COMPUTATION, new PaymentSummaryTask(4, options, summary));
            default:
                StoredValuePurchaseRequest request = (StoredValuePurchaseRequest) this.target;
                RequestContext context = (RequestContext) response;
                
                ExecutorService executor = CytadexExecutors.IO;
                // Secured stored-value purchase call whose response is parsed as
                // PurchaseStoredValueResponse.
                ServerRequest serverRequest = new ServerRequest(context, app.resources.AppStrings.server_path_app_server_secured_url, app.resources.AppStrings.api_path_purchase_stored_value, true, PurchaseStoredValueResponse.class);
                String key = request.contextId;
                int valueId = request.providerId.id;
                String agencyKey = request.agencyKey;
                var currency = CurrencyConverter.toMVCurrencyAmount(request.amount.value);
                MVPurchaseStoreValueRequest storeValueRequest = new MVPurchaseStoreValueRequest(key, valueId, agencyKey, currency);
                PaymentOptions2 options2 = request.options;

                // The token, stored under key 1 of the options values, may act on both the server
                // request and its body; when absent, neither is touched.
                PaymentGatewayToken token = (PaymentGatewayToken) options2.values.get(1);
                if (token != null)
                    token.accept(serverRequest, storeValueRequest);
                // The discount context id under key 3 is copied only when present, so the body's
                // field otherwise keeps its default.
                String discountContextId = (String) options2.values.get(3);
                if (discountContextId != null)
                    storeValueRequest.discountContextId = discountContextId;
                // The body is attached only after the token and discount have been applied to it.
                serverRequest.request = storeValueRequest;
                // Tasks.call runs the request on the IO executor; the Task fails with whatever
                // exception the call throws.
                return Tasks.call(executor, serverRequest);
        }
    }
}
