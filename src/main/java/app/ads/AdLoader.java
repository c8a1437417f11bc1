package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.cytadex.app.ads.AdSource;

/**
 * Stand-in for the app's ad loader: ads are a service that is not rebuilt here, so no ad loads and
 * none shows.
 */
public final class AdLoader {

    private static final AdLoader INSTANCE = new AdLoader();

    private AdLoader() {
    }

    @NonNull
    public static AdLoader getInstance() {
        return INSTANCE;
    }

    /** Shows the place's loaded ad over the activity: none loads here. */
    public void showAd(@NonNull Activity activity, @NonNull AdSource source) {
    }

    /** Shows the place's loaded interstitial over the activity: none loads here. */
    public void showInterstitial(@NonNull Activity activity, @NonNull AdSource source) {
    }
}
