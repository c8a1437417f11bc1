/*
 * Routes several unrelated async results through one callback object whose four untyped slots are
 * filled by the creator and cast back by whichever callback fires. As a purchase path listener it
 * logs a taxi request response, starts any purchase path and closes the activity. As a success
 * listener it either caches a route polyline and redraws the route or places a loaded banner ad
 * after checking it is still wanted and fits. As a continuation it chains a route request on the
 * IO executor.
 */
package callbacks;

import app.cytadex.converters.SwitchingCallback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexApplication;
import com.cytadex.CytadexExecutors;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.app.ads.AdSource;
import com.cytadex.app.ads.CytadexBannerAdView;
import com.cytadex.app.cmp.CmpManager;
import com.cytadex.app.usebutton.UseButtonActivity;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.geo.Polyline;
import com.cytadex.extension.AnalyticsExtensions;
import com.cytadex.request.RequestContext;
import com.cytadex.ticketing.purchase.cart.CartInfo;
import com.usebutton.sdk.purchasepath.PurchasePath;
import com.usebutton.sdk.purchasepath.PurchasePathListener;

import analytics.AnalyticsEvent;
import analytics.AnalyticsEvent.AnalyticsEventBuilder;
import analytics.AnalyticsRecorder;
import analytics.AnalyticsRecorder2;

import app.ads.AdListenerImpl;
import app.ads.AnalyticsFlowId;
import ads.BannerAdWrapper;
import app.cart.CartContext;
import app.clicks3.SwitchClickListener;
import app.ui.callbacks.LocationMarkerHandler;

import logging.Logger;

import checkout.TaskRouteCallable;

import purchase.PurchaseParams;

import util.ObjectEquality;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Each instance serves one use, and the constructor must put each value in the slot the firing
 * callback casts it from, or a ClassCastException follows.
 */
public final class ContinuationHandler implements PurchasePathListener, SuccessContinuation, OnSuccessListener {

    /**
     * Picks the onSuccess branch: 2 means a route polyline, any other value a loaded banner ad;
     * the four-argument constructor sets 1.
     */
    public final int callbackType;
    public final Object secondary;

    public final Object primary;

    public final Object tertiary;
    public final Object quaternary;

    /**
     * Slot meaning depends on use; e.g. for a route, primary is the marker handler, secondary the
     * cache key, then the two endpoints.
     */
    public ContinuationHandler(Object primary, Object secondary, Object tertiary, Object quaternary, int callbackType) {
        this.callbackType = callbackType;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    @Override // com.usebutton.sdk.purchasepath.PurchasePathListener
    public void onComplete(PurchasePath purchasePath, Throwable th) {
        UseButtonActivity useButtonActivity = (UseButtonActivity) this.primary;
        String provider = (String) this.secondary;
        String taxiAppPackage = (String) this.tertiary;
        String source = (String) this.quaternary;
        AnalyticsRecorder2 analyticsRecorder2 = useButtonActivity.analyticsRecorder;
        AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder(AnalyticsEventKey.RESPONSE);
        analyticsEventBuilder.putString(AnalyticsAttributeKey.TYPE, "request_end_taxi");
        analyticsEventBuilder.putString(AnalyticsAttributeKey.PROVIDER, provider);
        analyticsEventBuilder.putBoolean(AnalyticsAttributeKey.SUCCESS, purchasePath != null);
        // With no package name the attribute is null rather than false, keeping an unknown app
        // apart from one that is not installed.
        analyticsEventBuilder.putValue(AnalyticsAttributeKey.TAXI_APP_INSTALLED, taxiAppPackage != null ? Boolean.valueOf(ObjectEquality.isAppInstalled(useButtonActivity, taxiAppPackage)) : null);
        SwitchingCallback.addAttributedEvent(analyticsEventBuilder, AnalyticsAttributeKey.SOURCE, source, "build(...)", analyticsRecorder2);
        // A null path with a throwable means failure, so nothing is started and only the event and
        // finish remain.
        if (purchasePath != null) {
            purchasePath.start(useButtonActivity);
        }
        useButtonActivity.finish();
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        switch (this.callbackType) {
            case 2:
                LocationMarkerHandler locationMarkerHandler = (LocationMarkerHandler) this.primary;
                String key = (String) this.secondary;
                LatLonE6 from = (LatLonE6) this.tertiary;
                LatLonE6 to = (LatLonE6) this.quaternary;
                Polyline polyline = (Polyline) obj;
                // Fails with NullPointerException here if the handler is null, before the cache is
                // touched.
                locationMarkerHandler.getClass();
                // The cache is static, so the polyline is shared across handlers under this key
                // before the route is redrawn between the same endpoints.
                LocationMarkerHandler.polylineCache.put(key, polyline);
                locationMarkerHandler.updateRoute(from, to);
                return;
            default:
                CytadexBannerAdView cytadexBannerAdView = (CytadexBannerAdView) this.primary;
                AdSource adSource = (AdSource) this.secondary;
                CytadexApplication cytadexApplication = (CytadexApplication) this.tertiary;
                ComponentActivity componentActivity = (ComponentActivity) this.quaternary;
                BannerAdWrapper bannerAdWrapper = (BannerAdWrapper) obj;
                AtomicReference atomicReference = cytadexBannerAdView.pendingSource;
                // Only the source still pending may show its ad; another source means this result is stale
                while (!atomicReference.compareAndSet(adSource, null)) {
                    if (atomicReference.get() != adSource) {
                        return;
                    }
                }
                FrameLayout frameLayout = cytadexBannerAdView.adContainer;
                Logger.debug("CytadexBannerAdView", "onBannerAdLoaded: source=%s", adSource);
                AdManagerAdView adManagerAdView = (AdManagerAdView) bannerAdWrapper.adView;
                int padding = cytadexBannerAdView.adPadding;
                // Padding applies on both sides; e.g. padding 8 cuts the usable width by 16.
                int horizontalPadding = padding * 2;
                AdSize adSize = adManagerAdView.getAdSize();
                // With no ad size the width check is skipped and the ad is placed as it is.
                if (adSize != null) {
                    String adUnitId = bannerAdWrapper.adUnitId;
                    int width = adSize.getWidthInPixels(cytadexBannerAdView.getContext());
                    int availableWidth = cytadexBannerAdView.getWidth() - horizontalPadding;
                    if (cytadexBannerAdView.fitToWidth) {
                        // Width is only known after layout, so an unlaid-out view or one with no
                        // room after padding hides the ad.
                        if (!cytadexBannerAdView.isLaidOut() || availableWidth <= 0) {
                            cytadexBannerAdView.hideAd();
                            return;
                        } else if (width > availableWidth) {
                            AnalyticsRecorder analyticsRecorder = cytadexApplication.getAnalyticsManager().recorder;
                            AnalyticsFlowKey analyticsFlowKey = AnalyticsFlowKey.ADS;
                            AnalyticsEvent[] analyticsEventArr = new AnalyticsEvent[1];
                            AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder(AnalyticsEventKey.AD_NOT_REQUESTED);
                            analyticsEventBuilder.putString(AnalyticsAttributeKey.REASON, "insufficient_screen_width");
                            analyticsEventBuilder.putString(AnalyticsAttributeKey.TYPE, "ad_banner_initialization");
                            analyticsEventBuilder.putString(AnalyticsAttributeKey.AD_ID, adUnitId);
                            analyticsEventBuilder.putString(AnalyticsAttributeKey.AD_ID_KEY, adSource.adUnitIdKey);
                            analyticsEventBuilder.putString(AnalyticsAttributeKey.CMP_PROVIDER, CmpManager.getInstance().getConfig().provider.getAnalyticType());
                            analyticsEventBuilder.putId(AnalyticsAttributeKey.ANALYTICS_FLOW_KEY_ID, AnalyticsFlowId.get(componentActivity));
                            analyticsEventArr[0] = analyticsEventBuilder.build();
                            analyticsRecorder.getClass();
                            // Recorded as an ADS flow event with the unit id, its key, the consent
                            // provider and the activity's flow id, so the skip can be traced.
                            AnalyticsRecorder.recordFlow(cytadexApplication, analyticsFlowKey, false, analyticsEventArr);
                            cytadexBannerAdView.hideAd();
                            return;
                        }
                    }
                }
                // A view may have only one parent, and addView below throws IllegalStateException
                // if the ad is still attached elsewhere.
                ViewParent parent = adManagerAdView.getParent();
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    viewGroup.removeView(adManagerAdView);
                }
                adManagerAdView.setAdListener(new AdListenerImpl(cytadexApplication, componentActivity, bannerAdWrapper.adSourceInfo, adSource.adUnitIdKey, adManagerAdView, bannerAdWrapper.loadInfo));
                // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the banner keeps its own size,
                // centred in the container.
                adManagerAdView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
                View view = cytadexBannerAdView.removeAdsButton;
                Logger.debug("CytadexBannerAdView", "updateRemoveAdsButton");
                Intent intent = cytadexBannerAdView.removeAdsIntent;
                // The button shows only when a remove-ads intent exists and the feature is
                // enabled.
                boolean showButton = intent != null && cytadexBannerAdView.removeAdsEnabled;
                // 0 is VISIBLE, so the impression is logged and the click listener set only when
                // the button goes from hidden to shown, not on every reload.
                if (showButton && view.getVisibility() != 0) {
                    Context context = cytadexBannerAdView.getContext();
                    AnalyticsEventBuilder analyticsEventBuilder2 = new AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
                    analyticsEventBuilder2.putString(AnalyticsAttributeKey.TYPE, "go_ad_free_button_impression");
                    AnalyticsExtensions.logEvent(context, analyticsEventBuilder2.build());
                    view.setOnClickListener(new SwitchClickListener(cytadexBannerAdView, context, intent));
                }
                // 8 is GONE, so a disabled button takes no space.
                view.setVisibility(showButton ? 0 : 8);
                // Earlier banners are cleared so the container holds just the new one.
                frameLayout.removeAllViews();
                frameLayout.setPadding(padding, padding, padding, padding);
                frameLayout.addView(adManagerAdView);
                // Only when showWhenLoaded is set does the banner view become visible; otherwise
                // its visibility stays as it was.
                if (cytadexBannerAdView.showWhenLoaded) {
                    cytadexBannerAdView.setVisibility(0);
                }
                // Logged after the ad is attached, so the event marks a banner actually placed.
                AnalyticsRecorder analyticsRecorder2 = cytadexApplication.getAnalyticsManager().recorder;
                AnalyticsFlowKey analyticsFlowKey2 = AnalyticsFlowKey.ADS;
                AnalyticsEvent[] analyticsEventArr2 = new AnalyticsEvent[1];
                AnalyticsEventBuilder analyticsEventBuilder3 = new AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
                analyticsEventBuilder3.putString(AnalyticsAttributeKey.TYPE, "ads_section_shown");
                analyticsEventArr2[0] = analyticsEventBuilder3.build();
                analyticsRecorder2.getClass();
                AnalyticsRecorder.recordFlow(cytadexApplication, analyticsFlowKey2, false, analyticsEventArr2);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        return Tasks.call(CytadexExecutors.IO, new TaskRouteCallable((RequestContext) obj, (String) this.secondary, (CartInfo) this.primary, (CartContext) this.tertiary, (PurchaseParams) this.quaternary));
    }

    /**
     * Fills the slots in the order then() casts them, with the string in secondary and the cart
     * info in primary.
     */
    public ContinuationHandler(String str, CartInfo cartInfo, CartContext cartContext, PurchaseParams purchaseParams) {
        this.callbackType = 1;
        this.secondary = str;
        this.primary = cartInfo;
        this.tertiary = cartContext;
        this.quaternary = purchaseParams;
    }
}
