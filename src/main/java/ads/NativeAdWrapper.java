/*
 * Binds AdWrapper to NativeAdHolder, reaching the SDK ad through its nativeAd field for response
 * info and paid events; accept returns the visitor's native result for this wrapper, and there is
 * an interval key but no validity key.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.cytadex.CytadexApplication;

import util.LocationPair;

import app.ads.NativeAdHolder;
import app.ads.AdPaidEventListener;

public final class NativeAdWrapper extends AdWrapper<NativeAdHolder> {
    public NativeAdWrapper(boolean enabled, String adInitiator, String adUnitId, String adId, Object ad) {
        // The cast throws ClassCastException unless the ad is a NativeAdHolder.
        super(enabled, adInitiator, adUnitId, adId, (NativeAdHolder) ad);
    }

    @Override
    public Object accept(@NonNull CytadexApplication app, @NonNull AdVisitor visitor, LocationPair param) {
        return visitor.visitNative(this, param);
    }

    @Override
    public final String getAdapterName() {
        ResponseInfo responseInfo = ad.nativeAd.getResponseInfo();
        // With no response info on the held native ad the adapter name is null.
        if (responseInfo == null) {
            return null;
        }

        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        return (adapterResponseInfo != null) ? adapterResponseInfo.getAdSourceName() : null;
    }

    @Override
    public String getValidityKey() {
        // native ads have no validity key, only an update interval
        return null;
    }

    @Override
    public String getIntervalKey() {
        return "interval_between_update_native_ads_in_seconds";
    }

    @Override
    public void setPaidEventListener(@NonNull AdPaidEventListener listener) {
        // The listener goes on the held nativeAd, not on the holder.
        ad.nativeAd.setOnPaidEventListener(listener);
    }
}
