/*
 * Holds one loaded ad of type A with the ad unit and ad id it came from, the initiator string, an
 * enabled flag and the elapsed-realtime time of construction. Each subclass fixes A to one ad type
 * and supplies the source name of the adapter that filled the ad, the validity and
 * refresh-interval key names, and paid-event hookup. accept sends the wrapper to the AdVisitor
 * method for its kind. Equality and hashing use only adUnitId and adId, so wrappers of different
 * kinds with the same two ids are equal.
 */
package ads;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.cytadex.CytadexApplication;

import util.LocationPair;
import util.Preconditions2;

import app.ads.AdPaidEventListener;

import java.util.concurrent.TimeUnit;

public abstract class AdWrapper<A> {
    /**
     * One hour is 3,600,000 ms and forty-five minutes is 2,700,000 ms, in the same unit as
     * loadTime.
     */
    public static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
    public static final long FORTY_FIVE_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(45);

    @NonNull
    public final String adUnitId;

    @NonNull
    public final String adId;

    @NonNull
    public final A ad;

    public final long loadTime;

    @NonNull
    public final String adInitiator;

    public final boolean enabled;

    public AdWrapper(boolean enabled, @NonNull String adInitiator, @NonNull String adUnitId, @NonNull String adId, @NonNull A ad) {
        this.enabled = enabled;
        Preconditions2.checkNotNull(adInitiator, "adInitiator");
        this.adInitiator = adInitiator;
        Preconditions2.checkNotNull(adUnitId, "adUnitId");
        this.adUnitId = adUnitId;
        Preconditions2.checkNotNull(adId, "adId");
        this.adId = adId;
        Preconditions2.checkNotNull(ad, "ad");
        this.ad = ad;
        // elapsedRealtime counts from boot, including deep sleep, so the age of the ad measured
        // against it is not changed by wall-clock edits.
        loadTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns the visitor's Boolean for banner, rewarded and native wrappers, and Boolean.TRUE
     * after the void visits for app-open and interstitial.
     */
    public abstract Object accept(@NonNull CytadexApplication app, @NonNull final AdVisitor visitor, LocationPair param);

    public interface AdVisitor<P, R> {
        Boolean visitBanner(P param);

        Boolean visitRewarded(P param);

        Boolean visitNative(@NonNull NativeAdWrapper ad, P param);

        void visitAppOpen(@NonNull CytadexApplication app, @NonNull AppOpenAdWrapper ad, P param);

        void visitInterstitial(@NonNull CytadexApplication app, @NonNull InterstitialAdWrapper ad, P param);
    }

    public abstract String getAdapterName();

    public abstract String getValidityKey();

    public abstract String getIntervalKey();

    public abstract void setPaidEventListener(@NonNull AdPaidEventListener listener);

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdWrapper)) {
            return false;
        }

        AdWrapper<?> that = (AdWrapper<?>) o;
        // The ad object, kind, initiator, enabled flag and loadTime are ignored, so two loads of
        // the same ad id in one unit count as the same entry in hash-based collections.
        return (adUnitId.equals(that.adUnitId) && adId.equals(that.adId));
    }

    @Override
    public final int hashCode() {
        return hashing.HashCodeHelper.combine(hashing.HashCodeHelper.hashOf(adUnitId), hashing.HashCodeHelper.hashOf(adId));
    }
}
