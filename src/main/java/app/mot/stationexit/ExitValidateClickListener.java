/*
 * Handles a validate click in four steps. It reads the estimated price from the button's tag and
 * the activations from the host activity. It logs one click event with the first activation's id,
 * the activation count, the origin and exit stops and the total amount. It then either shows the
 * verification dialog, passing the user's location, or calls confirmExit with that location. The
 * dialog is shown only while no verification is pending and the display count stored in
 * preferences is below the event's limit; the dialog's confirm button later hands the location
 * back to the exit dialog.
 */
package app.mot.stationexit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import analytics.AnalyticsEvent;
import collections.CollectionUtils;
import prefs.PrefsProvider;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.mot.model.MotActivation;
import com.cytadex.app.mot.model.MotActivationPrice;
import com.cytadex.app.mot.model.MotActivationStationInfo;
import com.cytadex.app.mot.model.MotStationEstimatedPrice;
import com.cytadex.app.tracking.TrackingEvent;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitStop;
import com.cytadex.util.CurrencyAmount;

import java.util.List;

/**
 * The exit dialog's validate button: a copy of kind 10 of com.cytadex.app.actions.saferide.ClickHandler,
 * whose argument, the shown price (MotStationExitPayload there), is the button's tag here. It logs the
 * exit and opens the verification dialog until that reached its display limit, else confirms the exit.
 */
public final class ExitValidateClickListener implements View.OnClickListener {

    /**
     * The exit dialog that holds this button; its host activity supplies the activations, and its
     * submit logs the event.
     */
    private final MotStationExitDialog dialog;

    public ExitValidateClickListener(MotStationExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A tag of another type throws ClassCastException, and a missing tag fails at the first
        // payload read below.
        MotStationEstimatedPrice payload = (MotStationEstimatedPrice) view.getTag();
        List<MotActivation> activations = dialog.hostActivity.getActivations();
        // Only the first activation is reported in analytics; only station activations may be ended here.
        MotActivation activation = CollectionUtils.first(activations);
        MotActivationStationInfo stationInfo = activation.stationInfo;
        // A non-station activation aborts the click before anything is logged or confirmed.
        if (stationInfo == null) {
            throw new ApplicationBugException("Only station activations can be used!");
        }
        // An origin without a stop reference is logged as a null FROM_STOP instead of failing.
        ServerId fromStop = stationInfo.originStopRef == null ? null : stationInfo.originStopRef.getServerId();
        TransitStop exitStop = payload.exitStation.stop;
        MotActivationPrice price = payload.price;
        LatLonE6 location = payload.location;
        // Priced for every activation at once: with two activations this is getTotal(2), and its
        // amount and currency code are what is logged.
        CurrencyAmount amount = price.getTotal(activations.size());
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        builder.put(AnalyticsAttributeKey.TYPE, "validate_clicked");
        builder.putServerId(AnalyticsAttributeKey.ID, activation.id);
        builder.putInt(AnalyticsAttributeKey.COUNT, activations.size());
        builder.putServerId(AnalyticsAttributeKey.FROM_STOP, fromStop);
        builder.putServerId(AnalyticsAttributeKey.TO_STOP, exitStop == null ? null : exitStop.getServerId());
        builder.putAmount(AnalyticsAttributeKey.BALANCE, amount.amount);
        builder.put(AnalyticsAttributeKey.CURRENCY_CODE, amount.currencyCode);
        dialog.submit(builder.build());
        // A pending verification skips the dialog and goes straight to confirmExit.
        if (dialog.pendingVerification == null) {
            Context context = dialog.requireContext();
            FragmentManager childFragmentManager = dialog.getChildFragmentManager();
            TrackingEvent event = TrackingEvent.MOT_STATION_EXIT_VERIFICATION_DIALOG_DISPLAYED;
            // Show the verification dialog only until it reached its display limit
            if (PrefsProvider.getPreferences(context).getInt(event.getPrefsKey(), 0) < event.getMaxOccurrences()) {
                // The location goes into the dialog's arguments under userLocation, the key its
                // confirm button reads back; returning leaves the exit to that dialog.
                Bundle bundle = new Bundle();
                bundle.putParcelable("userLocation", location);
                MotStationExitVerificationDialog verificationDialog = new MotStationExitVerificationDialog();
                verificationDialog.setArguments(bundle);
                verificationDialog.show(childFragmentManager, "exit_station_verification_tag");
                return;
            }
        }
        // Reached when the limit is already met. For example, a stored count of 2 against a limit
        // of 2 skips the dialog.
        dialog.confirmExit(location);
    }
}
