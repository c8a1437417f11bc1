package handlers;

import android.view.View;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.mot.activation.MotActivationDetailsActivity;
import com.cytadex.app.mot.model.MotActivation;
import com.cytadex.app.mot.qr.MotQrCodeViewerActivity;
import com.cytadex.commons.utils.StringUtils2;

import analytics.AnalyticsEvent;

/**
 * The QR button of the activation details: a copy of kind 1 of app.ui.click.ActionClickListener,
 * which is not in the build. It opens the QR viewer on the activation and closes the details; an
 * activation without a QR code does nothing. The branch passed an estimation id that no activation
 * holds: the viewer finds the activation by its id.
 */
public final class ShowQrClickListener implements View.OnClickListener {

    @NonNull
    private final Object target;

    private final int kind;

    public ShowQrClickListener(@NonNull Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            MotActivationDetailsActivity activity = (MotActivationDetailsActivity) target;
            MotActivation activation = activity.activation;
            if (!StringUtils2.isEmpty(activation.qrCode)) {
                activity.submitEvent(new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                        .putString(AnalyticsAttributeKey.TYPE, "mot_activation_details_show_qr_clicked")
                        .putId(AnalyticsAttributeKey.ID, activation.id)
                        .build());
                activity.startActivity(MotQrCodeViewerActivity.createStartIntent(activity, null, activation.id));
                activity.finish();
            }
        }
    }
}
