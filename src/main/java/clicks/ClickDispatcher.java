package clicks;

import android.view.View;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.ads.AdSource;
import com.cytadex.app.mot.activation.MotActivationConfirmationActivity;

import analytics.AnalyticsEvent;
import app.ads.AdLoader;

/**
 * The close button of the activation confirmation: a copy of kind 28 of app.click.ClickDispatcher,
 * which is not in the build. It logs the dismissal, asks for the MoT interstitial and closes the
 * screen.
 */
public final class ClickDispatcher implements View.OnClickListener {

    @NonNull
    private final Object target;

    private final int kind;

    public ClickDispatcher(@NonNull Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 28) {
            MotActivationConfirmationActivity activity = (MotActivationConfirmationActivity) target;
            activity.submitEvent(new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    .putString(AnalyticsAttributeKey.TYPE, "dismiss")
                    .build());
            AdLoader.getInstance().showAd(activity, AdSource.MOT_INTERSTITIAL);
            activity.finish();
        }
    }
}
