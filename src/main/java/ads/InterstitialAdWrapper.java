/*
 * Binds AdWrapper to the SDK's InterstitialAd: accept passes the app and this wrapper to the
 * visitor's interstitial method and then reports Boolean.TRUE, and the key getters return fixed
 * interstitial key names.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.cytadex.CytadexApplication;

import util.LocationPair;

import app.ads.AdPaidEventListener;

public final class InterstitialAdWrapper extends AdWrapper<InterstitialAd> {
    public InterstitialAdWrapper(boolean enabled, String adInitiator, String adUnitId, String adId, Object ad) {
        // The cast throws ClassCastException unless the ad is an InterstitialAd.
        super(enabled, adInitiator, adUnitId, adId, (InterstitialAd) ad);
    }

    @Override
    public Object accept(@NonNull CytadexApplication app, @NonNull final AdWrapper.AdVisitor visitor, LocationPair param) {
        visitor.visitInterstitial(app, this, param);
        return Boolean.TRUE;
    }

    @Override
    public final String getAdapterName() {
        AdapterResponseInfo adapterResponseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
        // Yields null when no adapter is recorded as having loaded the ad.
        return (adapterResponseInfo != null) ? adapterResponseInfo.getAdSourceName() : null;
    }

    @Override
    public String getValidityKey() {
        return "interstitial_ad_validity_max_time_in_seconds";
    }

    @Override
    public String getIntervalKey() {
        return "interval_between_update_interstitial_ads_in_seconds";
    }

    @Override
    public void setPaidEventListener(@NonNull AdPaidEventListener listener) {
        ad.setOnPaidEventListener(listener);
    }
}
