package actions;

import android.view.View;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.ads.AdSource;
import com.cytadex.app.mot.activation.MotActivationConfirmationActivity;
import com.cytadex.app.mot.qr.MotQrCodeViewerActivity;
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingDropOffView;
import com.cytadex.app.tod.model.TodRideVehicleAction;

import analytics.AnalyticsEvent;
import app.ads.AdLoader;

/**
 * The vehicle action clicks of the autonomous ride heading to its drop-off (kind 12 of
 * app.click2.ActionClickListener, whose other kinds are not in the build): the clicked view's
 * tag holds the action, and a view without one is ignored. Kind 25 is a copy of kind 25 of
 * app.ui.clicks.ActionClickListener, which is not in the build either: the activation
 * confirmation's QR button, which opens the QR viewer on the activation (the branch passed its QR
 * code to a form the viewer doesn't have; the viewer finds the activation by its id) and then asks
 * for the MoT interstitial.
 */
public final class ActionClickListener implements View.OnClickListener {

    @NonNull
    private final Object target;

    private final int kind;

    public ActionClickListener(@NonNull Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 12) {
            TodRideVehicleAction action = (TodRideVehicleAction) view.getTag();
            if (action != null) {
                ((TodAutonomousRideHeadingDropOffView) target).onVehicleAction(action);
            }
        } else if (kind == 25) {
            MotActivationConfirmationActivity activity = (MotActivationConfirmationActivity) target;
            activity.submitEvent(new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    .putString(AnalyticsAttributeKey.TYPE, "mot_activation_confirmation_show_qr_clicked")
                    .putId(AnalyticsAttributeKey.ID, activity.activation.id)
                    .putInt(AnalyticsAttributeKey.COUNT, activity.activations.size())
                    .build());
            activity.startActivity(MotQrCodeViewerActivity.createStartIntent(activity, null, activity.activation.id));
            AdLoader.getInstance().showInterstitial(activity, AdSource.MOT_INTERSTITIAL);
        }
    }
}
