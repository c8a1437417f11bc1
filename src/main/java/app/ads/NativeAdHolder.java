/*
 * Holds a native ad in a public final field, after checking at construction that the ad is
 * non-null.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;

import adevents.AdEventListener;

import util.Preconditions2;

public final class NativeAdHolder {
    @NonNull
    public final NativeAd nativeAd;

    public NativeAdHolder(@NonNull NativeAd nativeAd, @NonNull AdEventListener listener) {
        Preconditions2.requireNonNull(nativeAd, "nativeAd");
        this.nativeAd = nativeAd;
    }
}
