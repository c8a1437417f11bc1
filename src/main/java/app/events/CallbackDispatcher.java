/*
 * Bundles many unrelated callbacks into one class: each instance stores a type code, a target and
 * an argument, and whichever listener method the calling API invokes casts target and argument to
 * the types that callback needs. Only then, onComplete, onFailure and onSuccess switch on type;
 * the other interface methods ignore it and use one fixed pair of casts. Nothing checks that type
 * and the stored objects agree, so a mismatch appears as a ClassCastException when the callback
 * fires. Two branches share a pattern: an AtomicReference on the target is cleared only while it
 * still holds this instance's argument, discarding results from superseded requests.
 */
package app.events;

import com.sanjuan.redtulum.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.d0_2;

import app.map.handlers.LocationSelectedRunnable;
import app.map.handlers.TaxiRideFragment;

import com.zalririx.sdk.internal.k9_2;
import com.zalririx.sdk.internal.xh_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.EnhancedIntentService;
import com.cytadex.CytadexApplication;
import com.cytadex.CytadexExecutors;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import analytics.AnalyticsEvent;
import analytics.AnalyticsUtils;
import com.cytadex.app.ads.AdSource;
import com.cytadex.app.ads.CytadexBannerAdView;
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel;
import com.cytadex.app.tod.bookingflow.model.TodBookingPickupLocationState;
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute;
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource;
import com.cytadex.core.model.image.Image;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MapImages;
import com.cytadex.micromobility.MicroMobilityIntegrationItem;
import com.cytadex.micromobility.CytadexMicroMobilityActivity;
import com.cytadex.micromobility.integration.MicroMobilityIntegrationView;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.account.externalpayment.ExternalPaymentMethod;
import com.cytadex.payment.account.model.PaymentAccount;
import com.cytadex.payment.account.paymentmethod.PaymentAccountPaymentMethodsFragment;
import com.cytadex.ticketing.purchase.storedvalue.PurchaseStoredValueAmount;
import com.cytadex.ticketing.purchase.storedvalue.PurchaseStoredValueSelectionStep;
import com.cytadex.ticketing.purchase.storedvalue.PurchaseStoredValueSelectionStepResult;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.tripplanner.TripPlannerRoute;
import com.cytadex.view.address.AddressInputView;

import app.map.overlay.MicroMobilityIconLoader;

import is.Executable;
import is.Resource;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.CoroutineScope;

import app.ticketing2.EditFavoriteRouteDialog;
import app.ticketing2.PurchaseStepFragment;

import app.favorites.FavoritesProvider;
import app.creditcard.TaskCallback;
import app.ui.callbacks.LocationMarkerHandler;
import micromobility.MicroMobilityManager;

import collections.Converter;
import drawables.DrawableLoader;
import errors.ErrorHandlingFragment;
import logging.Logger;
import paymentaccount.WebPaymentAccountFragmentBase;
import tasks.RemoveFavoriteRouteTask;

public final class CallbackDispatcher
        implements OnSuccessListener, OnFailureListener, xh_2.a_2, OnCompleteListener, Converter, Executable, Continuation, d0_2.a_2 {
    /**
     * Branch selector for the four switching methods. Each method names only a few cases (0, 1, 3,
     * 5, 8 and 10 across them), and any other value takes that method's default branch, so type 12
     * from the second constructor reaches the banner-ad path in onFailure.
     */
    public final int type;

    /**
     * Object the callback acts on; its expected class depends on type and on which listener method
     * runs.
     */
    public final Object target;

    /**
     * Extra value captured with target, such as a request id or ad source that some branches
     * compare by reference.
     */
    public final Object argument;

    /**
     * Stores the three values unchecked; some branches accept a null argument (the image in then),
     * while others dereference it.
     */
    public CallbackDispatcher(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // com.zalririx.sdk.internal.xh_2.a_2
    public final void a(Set set) {
        // Passes the incoming set to k9_2.b together with the stored target and argument, without
        // consulting type.
        k9_2.b((CoroutineScope) this.target, (k9_2) this.argument, set);
    }

    @Override // converters.Converter
    public final Object convert(Object value) {
        final String[] primaryTexts = (String[]) this.target;
        final String[] secondaryTexts = (String[]) this.argument;
        Integer index = (Integer) value;
        int defaultState = AddressInputView.DEFAULT_STATE;
        // Reads the same index from two parallel arrays: for value 2 the entry pairs
        // primaryTexts[2] with secondaryTexts[2]. An index past either array's end throws
        // ArrayIndexOutOfBoundsException, and a null value fails when unboxed.
        return new AddressInputView.Entry(primaryTexts[index.intValue()], secondaryTexts[index.intValue()]);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        switch (this.type) {
            case 8:
                MicroMobilityManager serverIdResolver = (MicroMobilityManager) this.target;
                ServerId serverId = (ServerId) this.argument;
                // A successful task is returned unchanged. After a failure the manager reloads,
                // and once that load succeeds a TaskCallback built from the server id and code 7
                // supplies the next step on the computation executor.
                if (task.isSuccessful()) {
                    return task;
                }
                return serverIdResolver.load().onSuccessTask(CytadexExecutors.COMPUTATION, new TaskCallback(serverId, 7));
            default:
                LocationMarkerHandler locationMarkerHandler = (LocationMarkerHandler) this.target;
                Image image = (Image) this.argument;
                // getResult throws if the incoming task failed, and that exception then becomes
                // the failure of the task produced by this continuation.
                LocationDescriptor locationDescriptor = (LocationDescriptor) task.getResult();
                CytadexMicroMobilityActivity cytadexMicroMobilityActivity = locationMarkerHandler.activity;
                String title = locationDescriptor.getTitle();
                // With no image the marker is built synchronously from the map pin. Otherwise the
                // icon load runs on the IO executor.
                if (image == null) {
                    return Tasks.forResult(MapImages.createMarkerImage(cytadexMicroMobilityActivity, 0, DrawableLoader.load(cytadexMicroMobilityActivity, R.drawable.ic_map_pin_36_secondary), title));
                }
                return Tasks.call(CytadexExecutors.IO, new MicroMobilityIconLoader(cytadexMicroMobilityActivity, image, title));
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(final Task task) {
        switch (this.type) {
            case 3:
                EnhancedIntentService.b((EnhancedIntentService) this.target, (Intent) this.argument, task);
                return;
            default:
                final TodBookingOrderViewModel todBookingOrderViewModel = (TodBookingOrderViewModel) this.target;
                final UUID uuid = (UUID) this.argument;
                // Logging happens before the id check, so results of superseded requests are still
                // logged; on success the logged exception is null.
                Logger.log("TodBookingOrderViewModel", task.getException(), "onPickupStateResult: requestId=%s", uuid);

                // Attempt to clear the request data (atomically, only if it matches this requestId).
                AtomicReference<UUID> atomicReference = todBookingOrderViewModel.pendingRequestId;
                // compareAndSet compares references. If request A is pending, A's callback swaps
                // it to null and proceeds. If request B has replaced it, or it is already null,
                // get returns something other than A and this result is dropped. The loop repeats
                // only when the swap fails yet get still sees A.
                while (!atomicReference.compareAndSet(uuid, null)) {
                    UUID anotherRequestId = atomicReference.get();
                    if (anotherRequestId != uuid) {
                        // The reference holds another request id.
                        return;
                    }
                }

                // This request is done, even if it was cancelled.
                if (!task.isCanceled()) {
                    // By this point the pending id is already cleared, so a cancelled request
                    // leaves both fields untouched. Otherwise a success wraps the result and a
                    // failure wraps the exception in a Resource, and FALSE goes to loading before
                    // the Resource goes to pickupLocationState.
                    Resource<TodBookingPickupLocationState> result = task.isSuccessful() ? new Resource<>((TodBookingPickupLocationState) task.getResult()) : new Resource<>(task.getException());
                    todBookingOrderViewModel.loading.j(Boolean.FALSE);
                    todBookingOrderViewModel.pickupLocationState.j(result);
                }
                return;
        }
    }

    @Override // is.Executable
    public final boolean invoke(Object item) {
        // Ignores type. The item must be a PurchaseStepFragment whose step is a
        // PurchaseStoredValueSelectionStep, or the casts throw.
        final EditFavoriteRouteDialog editFavoriteRouteDialog = (EditFavoriteRouteDialog) this.target;
        final PurchaseStoredValueAmount purchaseStoredValueAmount = (PurchaseStoredValueAmount) this.argument;
        final PurchaseStepFragment purchaseStepFragment = (PurchaseStepFragment) item;
        PurchaseStoredValueSelectionStep purchaseStoredValueSelectionStep = (PurchaseStoredValueSelectionStep) purchaseStepFragment.step;
        AnalyticsEventKey analyticsEventKey = AnalyticsEventKey.BUTTON_CLICK;
        AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(analyticsEventKey);
        analyticsEventBuilder.putString(AnalyticsAttributeKey.TYPE, "continue_clicked");
        analyticsEventBuilder.putId(AnalyticsAttributeKey.PROVIDER, purchaseStoredValueSelectionStep.providerId);
        analyticsEventBuilder.putString(AnalyticsAttributeKey.ID, purchaseStoredValueSelectionStep.selectionId);
        analyticsEventBuilder.putString(AnalyticsAttributeKey.CURRENCY_CODE, purchaseStoredValueAmount.amount.currencyCode);
        analyticsEventBuilder.putValue(AnalyticsAttributeKey.BALANCE, AnalyticsUtils.toValue(purchaseStoredValueAmount.amount));
        analyticsEventBuilder.putString(AnalyticsAttributeKey.SELECTED_TYPE, purchaseStoredValueSelectionStep.selectedType);
        // The event is submitted before the host check, so it is recorded even when no step result
        // can be delivered.
        purchaseStepFragment.submitEvent(analyticsEventBuilder.build());
        if (purchaseStepFragment.host != null) {
            purchaseStepFragment.submitStepResult(new PurchaseStoredValueSelectionStepResult(((PurchaseStoredValueSelectionStep) purchaseStepFragment.step).stepId, purchaseStoredValueAmount.amount));
        }
        // The dialog is dismissed whether or not a result was submitted, and the method returns
        // false in every case. dismissAllowingStateLoss does not throw if the fragment state was
        // already saved.
        editFavoriteRouteDialog.dismissAllowingStateLoss();
        return false;
    }

    @Override // androidx.appcompat.widget.d0_2.a_2
    public final boolean onMenuItemClick(MenuItem menuItem) {
        PaymentAccountPaymentMethodsFragment.PaymentMethodsAdapter adapter = (PaymentAccountPaymentMethodsFragment.PaymentMethodsAdapter) this.target;
        ExternalPaymentMethod externalPaymentMethod = (ExternalPaymentMethod) this.argument;
        // Only the delete item triggers removal, by the payment method's id through the adapter's
        // outer fragment; any item leads to a false return.
        if (menuItem.getItemId() == R.id.action_delete) {
            PaymentAccountPaymentMethodsFragment.deletePaymentMethod(adapter.outer, externalPaymentMethod.id);
        }
        return false;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.type) {
            case 0:
                MicroMobilityIntegrationView.onLoadFailure((MicroMobilityIntegrationView) this.target, (MicroMobilityIntegrationItem) this.argument);
                return;
            case 10:
                ((ErrorHandlingFragment) this.target).handleError(exc, (Bundle) this.argument);
                return;
            default:
                final CytadexBannerAdView cytadexBannerAdView = (CytadexBannerAdView) this.target;
                final AdSource adSource = (AdSource) this.argument;
                // Attempt to clear the loading source (atomically, only if it matches this adSource).
                AtomicReference<AdSource> atomicReference = cytadexBannerAdView.loadingSource;
                // This uses the same reference check as onComplete. Only the source still recorded
                // as loading is cleared; a failure from a source already replaced or cleared
                // returns before logging or onLoadFailed.
                while (!atomicReference.compareAndSet(adSource, null)) {
                    AdSource anotherAdSource = atomicReference.get();
                    if (anotherAdSource != adSource) {
                        // The reference holds another source.
                        return;
                    }
                }
                Logger.log("CytadexBannerAdView", exc, "onBannerAdLoadFailure: source=%s", adSource);
                cytadexBannerAdView.onLoadFailed();
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        switch (this.type) {
            case 1:
                TaxiRideFragment.LocationHandler locationHandler = (TaxiRideFragment.LocationHandler) this.target;
                MapFragment mapFragment = (MapFragment) this.argument;
                LocationDescriptor locationDescriptor = (LocationDescriptor) result;
                // A descriptor without a location is ignored; otherwise the selection is handed to
                // the map fragment's executeWhenReady.
                if (locationDescriptor.getLocation() != null) {
                    mapFragment.executeWhenReady(new LocationSelectedRunnable(locationHandler, mapFragment, locationDescriptor));
                    return;
                }
                return;
            case 5:
                ((WebPaymentAccountFragmentBase) this.target).onPaymentAccountLoaded((View) this.argument, (PaymentAccount) result);
                return;
            default:
                FavoritesProvider favoritesProvider = (FavoritesProvider) this.target;
                FavoriteSource favoriteSource = (FavoriteSource) this.argument;
                final TripPlannerRoute tripPlannerRoute = (TripPlannerRoute) result;
                if (tripPlannerRoute == null) {
                    return;
                }

                // If there's already a favorite route with this id, skip it.
                if (favoritesProvider.findFavoriteRoute(tripPlannerRoute.id) != null)
                    return;

                // The new favorite gets a null first argument. It is handed to a
                // RemoveFavoriteRouteTask built with code 3 on the IO executor, and the returned
                // task is not kept, so its outcome never reaches this callback.
                final FavoriteRoute favoriteRoute = new FavoriteRoute(null, tripPlannerRoute, favoriteSource);
                Tasks.call(CytadexExecutors.IO, new RemoveFavoriteRouteTask(3, favoritesProvider, favoriteRoute));
                return;
        }
    }

    /**
     * Fixes type at 12, which no switch names, so onFailure handles this instance in its default
     * branch: the banner-ad path that clears loadingSource.
     */
    public CallbackDispatcher(final CytadexBannerAdView cytadexBannerAdView, AdSource adSource, CytadexApplication cytadexApplication, ComponentActivity componentActivity) {
        this.type = 12;
        this.target = cytadexBannerAdView;
        this.argument = adSource;
    }
}
