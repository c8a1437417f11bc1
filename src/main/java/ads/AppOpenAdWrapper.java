/*
 * Binds AdWrapper to the SDK's AppOpenAd: accept passes the app and this wrapper to the visitor's
 * app-open method and then reports Boolean.TRUE, and the key getters return fixed app-open key
 * names.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.cytadex.CytadexApplication;

import util.LocationPair;

import app.ads.AdPaidEventListener;

public final class AppOpenAdWrapper extends AdWrapper<AppOpenAd> {
    public AppOpenAdWrapper(boolean enabled, String adInitiator, String adUnitId, String adId, Object ad) {
        // The untyped ad is cast here, so anything other than an AppOpenAd throws
        // ClassCastException before the superclass checks run.
        super(enabled, adInitiator, adUnitId, adId, (AppOpenAd) ad);
    }

    @Override
    public Object accept(@NonNull CytadexApplication app, @NonNull final AdWrapper.AdVisitor visitor, LocationPair param) {
        visitor.visitAppOpen(app, this, param);
        return Boolean.TRUE;
    }

    @Override
    public final String getAdapterName() {
        AdapterResponseInfo adapterResponseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
        // Returns null when the response records no adapter as having loaded the ad.
        return (adapterResponseInfo != null) ? adapterResponseInfo.getAdSourceName() : null;
    }

    @Override
    public String getValidityKey() {
        return "app_open_ad_validity_max_time_in_seconds";
    }

    @Override
    public String getIntervalKey() {
        return "interval_between_update_app_open_ads_in_seconds";
    }

    @Override
    public void setPaidEventListener(@NonNull AdPaidEventListener listener) {
        ad.setOnPaidEventListener(listener);
    }
}
