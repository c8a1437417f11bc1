/*
 * Binds AdWrapper to the SDK's AdManagerAdView: accept returns whatever the visitor's banner
 * method returns for the parameter alone, and the key getters return fixed banner key names.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.cytadex.CytadexApplication;

import util.LocationPair;

import app.ads.AdPaidEventListener;

public final class BannerAdWrapper extends AdWrapper<AdManagerAdView> {
    public BannerAdWrapper(boolean enabled, String adInitiator, String adUnitId, String adId, Object ad) {
        // The cast throws ClassCastException unless the ad is an AdManagerAdView.
        super(enabled, adInitiator, adUnitId, adId, (AdManagerAdView) ad);
    }

    @Override
    public Object accept(@NonNull CytadexApplication app, @NonNull final AdWrapper.AdVisitor visitor, LocationPair param) {
        return visitor.visitBanner(param);
    }

    @Override
    public final String getAdapterName() {
        ResponseInfo responseInfo = ad.getResponseInfo();
        // The view can carry no response info, so this step returns null instead of reading
        // adapter details from it.
        if (responseInfo == null) {
            return null;
        }

        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        // Null here means no adapter is recorded as having loaded the current ad.
        return (adapterResponseInfo != null) ? adapterResponseInfo.getAdSourceName() : null;
    }

    @Override
    public String getValidityKey() {
        return "banner_ad_validity_max_time_in_seconds";
    }

    @Override
    public String getIntervalKey() {
        return "interval_between_update_banner_ads_in_seconds";
    }

    @Override
    public void setPaidEventListener(@NonNull AdPaidEventListener listener) {
        ad.setOnPaidEventListener(listener);
    }
}
