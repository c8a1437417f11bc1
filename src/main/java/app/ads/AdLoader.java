package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.cytadex.app.ads.AdSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import adsconfig.AdConfig;

/**
 * Stand-in for the app's ad loader: ads are a service that is not rebuilt here, so no ad loads and
 * none shows.
 */
public final class AdLoader implements AdConfig {

    private static final AdLoader INSTANCE = new AdLoader();

    private AdLoader() {
    }

    @NonNull
    public static AdLoader getInstance() {
        return INSTANCE;
    }

    /** The ads' start: done at once here, with no ad configuration. */
    @NonNull
    public Task<Object> getInitTask(boolean force) {
        return Tasks.forResult(null);
    }

    /** No ad configuration loads here, so no place has an ad unit. */
    @Override
    public boolean isReady() {
        return false;
    }

    @NonNull
    @Override
    public String valueFor(@NonNull AdSource source) {
        return "";
    }

    /** Shows the place's loaded ad over the activity: none loads here. */
    public void showAd(@NonNull Activity activity, @NonNull AdSource source) {
    }

    /** Shows the place's loaded interstitial over the activity: none loads here. */
    public void showInterstitial(@NonNull Activity activity, @NonNull AdSource source) {
    }
}
