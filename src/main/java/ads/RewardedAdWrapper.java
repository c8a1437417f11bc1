/*
 * Binds AdWrapper to the SDK's RewardedAd: accept returns the visitor's rewarded result for the
 * parameter alone, and the key getters return fixed rewarded key names.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.cytadex.CytadexApplication;

import util.LocationPair;

import app.ads.AdPaidEventListener;

public final class RewardedAdWrapper extends AdWrapper<RewardedAd> {
    public RewardedAdWrapper(boolean enabled, String adInitiator, String adUnitId, String adId, Object ad) {
        // The cast throws ClassCastException unless the ad is a RewardedAd.
        super(enabled, adInitiator, adUnitId, adId, (RewardedAd) ad);
    }

    @Override
    public Object accept(@NonNull CytadexApplication app, @NonNull final AdWrapper.AdVisitor visitor, LocationPair param) {
        return visitor.visitRewarded(param);
    }

    @Override
    public final String getAdapterName() {
        AdapterResponseInfo adapterResponseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
        // Yields null when no adapter is recorded as having loaded the ad.
        return (adapterResponseInfo != null) ? adapterResponseInfo.getAdSourceName() : null;
    }

    @Override
    public String getValidityKey() {
        return "rewarded_ad_validity_max_time_in_seconds";
    }

    @Override
    public String getIntervalKey() {
        return "interval_between_update_rewarded_ads_in_seconds";
    }

    @Override
    public void setPaidEventListener(@NonNull AdPaidEventListener listener) {
        ad.setOnPaidEventListener(listener);
    }
}
