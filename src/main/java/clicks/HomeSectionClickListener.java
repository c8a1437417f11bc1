package clicks;

import android.view.View;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.mot.activation.MotActivationConfirmationActivity;
import com.cytadex.transit.TransitLine;

/**
 * The live navigation button of the activation confirmation: a copy of kind 7 of
 * com.cytadex.app.home.dashboard.HomeSectionClickListener, which is not in the build. It logs the
 * click on the line; the navigation dialog that the branch then shows
 * (navigation.TransitLineNavigator.createNavigationDialog) has no class, so none shows.
 */
public final class HomeSectionClickListener implements View.OnClickListener {

    private final int actionId;

    @NonNull
    private final Object target;

    private final Object argument;

    public HomeSectionClickListener(int actionId, @NonNull Object target, Object argument) {
        this.actionId = actionId;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(View view) {
        if (actionId == 7) {
            MotActivationConfirmationActivity activity = (MotActivationConfirmationActivity) target;
            activity.logLineEvent(AnalyticsEventKey.BUTTON_CLICK, (TransitLine) argument, activity.destinationId);
        }
    }
}
