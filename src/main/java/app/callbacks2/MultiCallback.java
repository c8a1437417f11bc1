/*
 * Implements several Play services task and ad callback interfaces in one class. It holds a
 * receiver and two arguments from construction, and their types depend on the callback in use.
 * then(Object) and onSuccess branch on kind; invoke, onNativeAdLoaded and then(Task) ignore kind
 * and always read the same three types. The continuations build follow-up work: a TOD zone
 * drop-off info request run on the IO executor, a PAYLINE tokenization request once a transaction
 * id arrives, or a MOT activations load gated by remote configuration. onSuccess either fills a
 * suggestion list item that opens walking directions through ClickAction kind 0, or shows a loaded
 * rewarded ad.
 */
package app.callbacks2;

import androidx.work.m_2;

import ads.AdWrapper;
import ads.RewardedAdWrapper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexActivity;
import com.cytadex.CytadexApplication;
import com.cytadex.CytadexExecutors;
import com.cytadex.app.mot.protocol.GetMotUserActivationsRequest;
import com.cytadex.app.tod.bookingflow.model.TodLocation;
import com.cytadex.design.view.list.ImageOrTextSubtitleListItemView;
import com.cytadex.payment.clearance.ClearanceProviderPaymentInstructions;
import com.cytadex.payment.clearance.ClearanceProviderType;
import com.cytadex.payment.registration.steps.cc.WebInstruction;
import com.cytadex.request.RequestContext;
import com.cytadex.transit.LocationDescriptor;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodGetZoneDropoffInfoRequest;

import app.request.ErrorDialogs;

import app.mot.EditFavoriteRouteDialog;

import util.LocationPair;
import app.util.Executable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

import app.ads.AdsSectionFragment;
import app.ads.NativeAdHolder;
import app.ads.RewardedAdCallback;

import app.ads.config.AdRequestConfig;

import app.payment.web.PostPurchaseWebStepFragment;
import app.payment.web.TokenizeExternalPaymentMethodRequest;

import logging.Logger;

import config.AppConfiguration;
import config.ConfigKeys;

import com.cytadex.itinerary.ItineraryUtils;

import app.payment.web.PostPurchaseWebStepFragment.PostPurchaseSuccessListener;

import app.payment.flow.PaymentFlowState;

import app.tod.request.TodZoneRequest;
import app.tod.request.TodZoneResponse;

public final class MultiCallback implements OnSuccessListener, Executable, Continuation, SuccessContinuation,
        NativeAd.OnNativeAdLoadedListener {
    // Selects which callback body runs for the shared interface methods.
    public final int kind;
    /**
     * Receiver or first value; for the default branch of then(Object) and for onNativeAdLoaded it
     * is a String, elsewhere the owning object.
     */
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    /**
     * Argument order matches ClickAction, with kind last.
     */
    public MultiCallback(Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public Task then(Object object) {
        switch (this.kind) {
            // Every kind other than 3 lands here, building a drop-off info request for the stored
            // string and the location's converted descriptor at pickup time l.
            default: {
                String string = (String)this.target;
                TodLocation todLocation = (TodLocation)this.arg1;
                Long l = (Long)this.arg2;
                RequestContext requestContext = (RequestContext)object;
                ExecutorService executorService = CytadexExecutors.IO;
                TodZoneRequest todZoneRequest = new TodZoneRequest(
                    requestContext,
                    R.string.api_path_tod_get_zone_drop_off_info_request,
                    true,
                    TodZoneResponse.class
                );
                MVTodGetZoneDropoffInfoRequest request = new MVTodGetZoneDropoffInfoRequest(
                    string,
                    ItineraryUtils.convertLocationDescriptor(todLocation.location)
                );
                // The isSet flag is raised explicitly next to the value.
                request.pickupTime = l;
                request.setPickupTimeIsSet(true);
                String snapshotId = todLocation.snapshotId;
                // The snapshot id is only copied when present, leaving the request field untouched
                // otherwise.
                if (snapshotId != null) {
                    request.pickupSnapshotId = snapshotId;
                }
                todZoneRequest.request = request;
                // Tasks.call runs the request on the IO pool, and the returned task completes with
                // its result or fails with its exception.
                return Tasks.call(executorService, todZoneRequest);
            }
            // The incoming pair supplies the transaction id and an Integer VAT amount. Both are
            // written into the payment instructions' parameter map, so later readers of that map
            // see them, and a null amount would throw on toString.
            case 3: {
                PaymentFlowState paymentFlowState = (PaymentFlowState)this.target;
                RequestContext requestContext = (RequestContext)this.arg1;
                WebInstruction webInstruction = (WebInstruction)this.arg2;
                Pair pair = (Pair)object;
                paymentFlowState.transactionId = (String)pair.d();
                Integer n = (Integer)pair.e();
                ClearanceProviderPaymentInstructions clearanceProviderPaymentInstructions = paymentFlowState.paymentInstructions;
                Map map = clearanceProviderPaymentInstructions.parameters;
                map.put("TRANSACTION_ID", paymentFlowState.transactionId);
                map.put("VAT_AMOUNT", n.toString());
                // The request is returned as an already completed task, so the next chain step
                // runs at once; the provider and the CREDIT_CARD type are fixed here.
                return Tasks.forResult(
                    new TokenizeExternalPaymentMethodRequest(
                        requestContext,
                        ClearanceProviderType.PAYLINE,
                        webInstruction,
                        "CREDIT_CARD",
                        clearanceProviderPaymentInstructions,
                        false,
                        null
                    )
                );
            }
        }
    }

    /**
     * Ignores kind: forwards the fragment's responseId and the two stored strings to the success
     * listener, then dismisses with state loss allowed so it still works after state is saved. It
     * returns true each time.
     */
    @Override
    public boolean invoke(Object o) {
        PostPurchaseWebStepFragment postPurchaseWebStepFragment = (PostPurchaseWebStepFragment)this.target;
        String string = (String)this.arg1;
        String string2 = (String)this.arg2;
        ((PostPurchaseSuccessListener)o).onSuccess(postPurchaseWebStepFragment.responseId, string, string2);
        postPurchaseWebStepFragment.dismissAllowingStateLoss();
        return true;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        String string = (String)this.target;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)this.arg1;
        AdRequestConfig adRequestConfig = (AdRequestConfig)this.arg2;
        Logger.log("NativeAdLoader", "onAdLoaded: adUnitId=%s", string);
        taskCompletionSource.trySetResult(new NativeAdHolder(nativeAd, adRequestConfig));
    }

    @Override
    public void onSuccess(Object object) {
        switch (this.kind) {
            // Shows a suggested destination: the pair's first value gives the title and its second
            // the subtitle items. A click then opens directions through ClickAction kind 0 with
            // the same view model and activity.
            case 0: {
                LinesSuggestionsViewModel linesSuggestionsViewModel = (LinesSuggestionsViewModel)this.target;
                ImageOrTextSubtitleListItemView imageOrTextSubtitleListItemView = (ImageOrTextSubtitleListItemView)this.arg1;
                CytadexActivity cytadexActivity = (CytadexActivity)this.arg2;
                LocationPair locationPair = (LocationPair)object;
                LocationDescriptor locationDescriptor = (LocationDescriptor)locationPair.first;
                List list = (List)locationPair.second;
                imageOrTextSubtitleListItemView.setTitle(locationDescriptor.name);
                imageOrTextSubtitleListItemView.setSubtitleItems(list);
                imageOrTextSubtitleListItemView.setOnClickListener(new ClickAction((Object)linesSuggestionsViewModel, (Object)locationDescriptor, (Object)cytadexActivity, 0));
                // The view is made VISIBLE (0) only after it has been filled.
                imageOrTextSubtitleListItemView.setVisibility(0);
                return;
            }
            // Any kind other than 0 treats the result as a loaded ad; only a RewardedAdWrapper is
            // shown, and anything else logs an error and shows the generic error dialog.
            default: {
                AdsSectionFragment adsSectionFragment = (AdsSectionFragment)this.target;
                CytadexApplication cytadexApplication = (CytadexApplication)this.arg1;
                CytadexActivity cytadexActivity = (CytadexActivity)this.arg2;
                AdWrapper adWrapper = (AdWrapper)object;
                if (adWrapper instanceof RewardedAdWrapper) {
                    AdWrapper adWrapper2 = (RewardedAdWrapper)adWrapper;
                    Logger.log("AdsSection", "rewardAd loaded");
                    RewardedAd rewardedAd = (RewardedAd)adWrapper2.ad;
                    // The fullscreen callback, which carries the reward manager's state, is
                    // attached before show so it is in place for the ad's whole display.
                    rewardedAd.setFullScreenContentCallback(new RewardedAdCallback(cytadexApplication, cytadexActivity, adsSectionFragment.rewardManager.state, adWrapper2));
                    rewardedAd.show(cytadexActivity, new m_2((Object)adsSectionFragment, (Object)cytadexActivity, (Object)adWrapper2, 9));
                    return;
                }
                Logger.error("AdsSection", "Failed to load the rewarded ad!");
                adsSectionFragment.showDialog(ErrorDialogs.create(adsSectionFragment.requireContext(), null, null));
                return;
            }
        }
    }

    @Override
    public Object then(Task task) {
        GetMotUserActivationsRequest.Source source = (GetMotUserActivationsRequest.Source) target;
        AtomicReference atomicReference = (AtomicReference) arg1;
        Runnable runnable = (Runnable) arg2;

        if (task.isSuccessful() && task.getResult() != null && ((AppConfiguration) task.getResult()).get(ConfigKeys.MOT_ACTIVATIONS_ENABLED).booleanValue()) {
            return Tasks.call(EditFavoriteRouteDialog.executor, new EditFavoriteRouteDialog.ActivationsLoader(source, atomicReference, runnable));
        } else {
            return Tasks.forResult(new EditFavoriteRouteDialog.ActivationsResult(Collections.EMPTY_LIST, null));
        }
    }
}
