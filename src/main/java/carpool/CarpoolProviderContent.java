package carpool;

import android.net.Uri;

import androidx.compose.runtime.Composer;

import app.analytics.flow.AnalyticsEventReporter;
import app.analytics.compose.AnalyticsEventTracking;

import com.cytadex.data.tripplan.model.leg.CarpoolProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Compose content for the carpool provider banner, built from the captured dismiss and action
 * callbacks and the provider's URI.
 */
public final class CarpoolProviderContent implements Function2 {

    public final Function0 onDismiss;
    public final CarpoolProvider carpoolProvider;

    public final Uri uri;

    public final Function0 onAction;

    public CarpoolProviderContent(Function0 onDismiss, CarpoolProvider carpoolProvider, Uri uri, Function0 onAction) {
        this.onDismiss = onDismiss;
        this.carpoolProvider = carpoolProvider;
        this.uri = uri;
        this.onAction = onAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changedFlags) {
        Composer composer = (Composer) obj;
        int changed = (Integer) changedFlags;
        // Renders only when composer.shouldExecute accepts these change flags; otherwise the else branch runs
        // and nothing is drawn.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // The reporter comes from the ListenerLocal composition local and is handed only to
            // the action content.
            AnalyticsEventReporter analyticsEventReporter = composer.consume(AnalyticsEventTracking.ListenerLocal);
            final CarpoolProvider carpoolProvider = this.carpoolProvider;
            // The provider feeds every slot, while uri, onAction and the reporter go only to the
            // action button.
            CarpoolProviderPopupKt.CarpoolProviderDialog(this.onDismiss, carpoolProvider, this.uri, this.onAction, analyticsEventReporter, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
