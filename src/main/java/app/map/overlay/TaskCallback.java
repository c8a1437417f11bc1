/*
 * Serves as the listener for six Play Services task and AndroidX future callback interfaces,
 * holding three untyped objects whose meaning depends on which callback is invoked. Each method
 * casts first, second and third to its own types, so an instance only works when handed to the API
 * that matches the arguments it was built with; otherwise the casts can throw ClassCastException.
 * Between them, the methods start renderer setup, report an activation result, refetch a ticket
 * after a failure, react to successes, complete a deposit, and retry a failed ad load on a
 * fallback unit.
 */
package app.map.overlay;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.concurrent.futures.CallbackToFutureAdapter;


import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexActivity;
import com.cytadex.CytadexApplication;
import com.cytadex.CytadexBaseComponentActivity;
import com.cytadex.CytadexExecutors;
import com.cytadex.app.ads.AdSource;
import com.cytadex.app.ads.CytadexAdView;
import com.cytadex.app.ads.loaders.LoadAdException;
import com.cytadex.app.chatbot.ChatbotClickListener;
import com.cytadex.app.mot.model.MotActivation;
import com.cytadex.app.mot.model.MotActivationStationInfo;
import com.cytadex.map.MapFragment;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.account.deposit.DepositInstructions;
import com.cytadex.payment.account.paymentmethod.PaymentMethod;
import com.cytadex.payment.account.paymentmethod.PaymentMethodId;
import com.cytadex.payment.clearance.PaymentMethodToken;
import com.cytadex.request.RequestContext;
import com.cytadex.ticketing.zalririx.journey.JourneyClickListener;
import com.cytadex.ticketing.ticket.TicketId;
import com.cytadex.ticketing.validation.TicketValidationActivity;
import com.cytadex.transit.TransitStop;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.payments.MVCompleteDepositRequest;
import com.tranzmate.cytadex.protocol.payments.MVPaymentMethodId;

import app.payment.token.PaymentMethodMapper;

import app.resources.RequestDispatcher;
import app.ads.AdLoader;
import adsources.AdSourceLoader;
import app.click3.ActionHost;
import ads.AdWrapper;
import deposit.CompleteDepositRequest;
import deposit.CompleteDepositResponse;
import markers.MarkerBatch;
import markers.MarkerBatchRequest;

import utils.Preconditions;
import utils.StringUtils;
import collections.CollectionUtils;

import processing.ProcessorSurface;
import processing.RendererInitTask;
import rendering.RendererConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import activation.ActivationRequestInfo;

public final class TaskCallback implements OnSuccessListener, SuccessContinuation, CallbackToFutureAdapter.Resolver, OnCompleteListener, OnFailureListener, Continuation {
    /**
     * Chooses the onSuccess branch: 0 adds markers, 3 fills the activation card, and any other
     * value requests an ad. No other callback method reads it.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Renderer-initialization form, used through attachCompleter. It sets kind 2 and stores an
     * empty map as third, which attachCompleter does not read.
     */
    public TaskCallback(ProcessorSurface processorSurface, RendererConfig rendererConfig) {
        this.kind = 2;
        Map emptyMap = Collections.emptyMap();
        this.first = processorSurface;
        this.second = rendererConfig;
        this.third = emptyMap;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        ProcessorSurface processorSurface = (ProcessorSurface) this.first;
        RendererConfig rendererConfig = (RendererConfig) this.second;
        // Queues a RendererInitTask on the processor surface and passes the completer on with it,
        // so this method never completes the future itself.
        processorSurface.execute(new RendererInitTask(processorSurface, rendererConfig, completer), new com.facebook.appevents.e_2(4));
        // The returned string is only the debug label that CallbackToFutureAdapter attaches to the
        // future.
        return "Init GlRenderer";
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        RequestDispatcher requestDispatcher = (RequestDispatcher) this.first;
        ActivationRequestInfo activationRequestInfo = (ActivationRequestInfo) this.second;
        Context context = (Context) this.third;
        // getException is null when the task did not fail, so handleResult receives either the
        // failure cause or null, together with the activation info and the context.
        Exception exception = task.getException();
        requestDispatcher.handleResult(exception, activationRequestInfo, context);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exception) {
        // The failure exception itself is ignored; the reaction depends only on the activity, its
        // start intent and the dispatcher.
        TicketValidationActivity ticketValidationActivity = (TicketValidationActivity) this.first;
        Intent intent = (Intent) this.second;
        RequestDispatcher requestDispatcher = (RequestDispatcher) this.third;
        TicketId ticketId = (TicketId) intent.getParcelableExtra("ticketId");
        // A start intent without a ticket id is thrown as an IllegalStateException instead of
        // being retried.
        if (ticketId == null) {
            throw new IllegalStateException("You must pass a non-null ticket id or provider id in the TicketValidationActivity start intent");
        }
        // Refetches only while the activity is active. Both listeners are registered with the
        // activity, so Play Services drops them when the activity stops.
        if (ticketValidationActivity.isActive) {
            requestDispatcher.fetchTicket(ticketId, false).addOnSuccessListener(ticketValidationActivity, new callbacks.CallbackDispatcher(ticketValidationActivity, 20)).addOnFailureListener(ticketValidationActivity, new handlers.CallbackDispatcher(ticketValidationActivity, 7));
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        // kind decides how the result is read: a List of MarkerItem for 0, a List of activations
        // for 3, and a String otherwise.
        switch (this.kind) {
            case 0:
                MapFragment mapFragment = (MapFragment) this.first;
                MarkerBatch markerBatch = (MarkerBatch) this.second;
                MarkerBatchRequest batchRequest = (MarkerBatchRequest) this.third;
                List list = (List) result;
                // Markers are added only if the map is ready, the batch was not cancelled in the
                // meantime and the result has items; otherwise markerIds keeps its previous value.
                if (mapFragment.isMapReady() && !markerBatch.cancelled && !CollectionUtils.isEmpty(list)) {
                    // Sized to the result. For example, three items give three addMarker results,
                    // stored in the same order as the items.
                    ArrayList arrayList = new ArrayList(list.size());
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        arrayList.add(mapFragment.addMarker((MarkerItem) it.next(), batchRequest.options));
                    }
                    // Set only after the loop, so an addMarker failure leaves the earlier
                    // markerIds in place.
                    markerBatch.markerIds = arrayList;
                    return;
                }
                return;
            case 3:
                ActionHost actionHost = (ActionHost) this.first;
                String activationKey = (String) this.second;
                ServerId serverId = (ServerId) this.third;
                List activations = (List) result;
                // A missing activity, view, first activation or station info ends the callback
                // without changing the card.
                CytadexActivity cytadexActivity = actionHost.activity;
                if (cytadexActivity != null) {
                    View view = actionHost.getView();
                    MotActivation motActivation = (MotActivation) CollectionUtils.first(activations);
                    if (view != null && motActivation != null) {
                        MotActivationStationInfo motActivationStationInfo = motActivation.stationInfo;
                        if (motActivationStationInfo != null) {
                            // When the stop reference resolves to null, the text shows only the
                            // formatted activation time; otherwise it shows the time and the stop
                            // name.
                            TransitStop transitStop = motActivationStationInfo.stopRef.get();
                            long activationTime = motActivation.activationTime;
                            String formatDateTime = DateUtils.formatDateTime(cytadexActivity, activationTime, 2561);
                            ((TextView) view.findViewById(com.sanjuan.redtulum.R.id.info)).setText(transitStop != null ? actionHost.getString(R.string.payment_mot_create_qr_info, formatDateTime, transitStop.name) : actionHost.getString(R.string.payment_mot_create_qr_time, formatDateTime));
                            // Both listeners capture this result's data, so a later tap uses the
                            // activations, key and server id from this callback.
                            view.findViewById(R.id.create_qr_card_view).setOnClickListener(new ChatbotClickListener(8, actionHost, activations));
                            view.findViewById(R.id.show_qr_code_button).setOnClickListener(new JourneyClickListener(actionHost, activationKey, serverId, 3));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Any kind other than 0 and 3 lands here. The result is taken as a String and passed
            // to requestAd together with the view's own placement.
            default:
                CytadexAdView cytadexAdView = (CytadexAdView) this.first;
                CytadexApplication cytadexApplication = (CytadexApplication) this.second;
                CytadexBaseComponentActivity cytadexBaseComponentActivity = (CytadexBaseComponentActivity) this.third;
                String value = (String) result;
                cytadexAdView.requestAd(cytadexApplication, cytadexBaseComponentActivity, cytadexAdView.placement, value);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object result) {
        // Runs once a RequestContext is available, building the deposit completion from the
        // deposit id, the payment method id and the token.
        DepositInstructions depositInstructions = (DepositInstructions) this.first;
        PaymentMethod paymentMethod = (PaymentMethod) this.second;
        PaymentMethodToken paymentMethodToken = (PaymentMethodToken) this.third;
        RequestContext requestContext = (RequestContext) result;
        ExecutorService executorService = CytadexExecutors.IO;
        String depositId = depositInstructions.id;
        PaymentMethodId paymentMethodId = paymentMethod.id;
        int serverPath = R.string.server_path_app_server_secured_url;
        int apiPath = R.string.api_path_payment_complete_deposit;
        Class responseType = CompleteDepositResponse.class;
        // The server and API paths are passed as string resource ids, together with the expected
        // response class.
        CompleteDepositRequest request = new CompleteDepositRequest(requestContext, serverPath, apiPath, true, responseType);
        // A null payment method id is rejected before PaymentMethodMapper sees it.
        Preconditions.requireNonNull(paymentMethodId, "paymentMethodId");
        MVPaymentMethodId mvPaymentMethodId = PaymentMethodMapper.toProtocolId(paymentMethodId);
        String token = paymentMethodToken.token;
        // The body must be set before Tasks.call, because the request is then handed to the IO
        // executor and may start at once.
        request.body = new MVCompleteDepositRequest(depositId, mvPaymentMethodId, token);
        // Tasks.call runs the request on the IO executor, and the Task it returns becomes the
        // result of this continuation.
        return Tasks.call(executorService, request);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Continuation for an ad load. For one specific failure it swaps in a fallback ad unit;
        // otherwise it passes the original task through.
        AdLoader adLoader = (AdLoader) this.first;
        String adUnitKey = (String) this.second;
        AdSource adSource = (AdSource) this.third;
        AdSourceLoader loader = adSource.loader;
        // A success is mapped to a null exception, so the instanceof test below is false and the
        // task is returned unchanged.
        Exception exception = task.isSuccessful() ? null : task.getException();
        // Only a LoadAdException with error code 3 leads to the fallback; every other failure
        // stays as the original task.
        if (exception instanceof LoadAdException && ((LoadAdException) exception).getErrorCode() == 3) {
            String fallbackKey = adSource.fallbackAdUnitIdKey;
            // Both the fallback key and the resolved ad unit id must be non-empty, or the original
            // failed task is returned.
            if (!StringUtils.isEmpty(fallbackKey)) {
                String adUnitId = adLoader.resolveAdUnitId(adSource);
                if (!StringUtils.isEmpty(adUnitId)) {
                    AdWrapper adWrapper = (AdWrapper) adLoader.cachedAds.get(adUnitId);
                    // A valid ad already cached under the resolved unit id is returned as a
                    // completed task, without starting a new load.
                    if (!AdLoader.isInvalid(adWrapper)) {
                        return Tasks.forResult(adWrapper);
                    }
                    // Otherwise a fresh load is started with the original key, the fallback key
                    // and the resolved unit id, and its task replaces the failed one.
                    task = adLoader.loadAd(adUnitKey, fallbackKey, adUnitId, loader);
                }
            }
        }
        // For example, a success, or a failure with any other error code, reaches here with task
        // untouched, so the caller sees the original outcome.
        return task;
    }
}
