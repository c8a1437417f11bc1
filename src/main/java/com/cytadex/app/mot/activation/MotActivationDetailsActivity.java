/*
 * Shows the details of one ride activation passed in the intent: a regional fare section (date,
 * time, distance), station entry and exit rows, the price with its reasons, the reference number,
 * and actions for support and for showing a QR code. A section whose data is missing is hidden.
 * Each filled text also gets a spoken description that joins a label with its value.
 * getAnalyticsAttributes reads the activation again from the intent and reports its id, a rail or
 * bus type, and the agency.
 */
package com.cytadex.app.mot.activation;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.MetroContext;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.app.CytadexAppActivity;
import com.cytadex.app.mot.model.MotActivation;
import com.cytadex.app.mot.model.MotActivationFareInfo;
import com.cytadex.app.mot.model.MotActivationPrice;
import com.cytadex.app.mot.model.MotActivationStationInfo;
import com.cytadex.app.mot.view.MotActivationView;
import com.cytadex.braze.BrazeAware;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.database.DbEntityRef;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitAgency;
import com.cytadex.transit.TransitStop;
import com.cytadex.util.DistanceUtils;
import com.cytadex.view.PriceView;
import com.sanjuan.redtulum.R;

import analytics.AnalyticsEvent.AnalyticsEventBuilder;

import accessibility.AccessibilityUtils;
import accessibility.ButtonAccessibilityDelegate;

import app.clicks.ConfirmClickListener;
import handlers.ShowQrClickListener;

import tracking.TrackedScreen;

import com.cytadex.commons.utils.StringUtils2;

import collections.CollectionUtils;

import java.util.List;
import java.util.Set;

@TrackedScreen
@BrazeAware
public class MotActivationDetailsActivity extends CytadexAppActivity {
    public static final int NO_VALUE = 0;
    /**
     * Read from the intent both in onReady and in getAnalyticsAttributes; all code below uses it
     * without a null check.
     */
    public MotActivation activation;

    @Override
    @NonNull
    public final Set<String> getAppDataPartDependencies() {
        Set<String> dependencies = super.getAppDataPartDependencies();
        dependencies.add("MOT_SUPPORT_VALIDATOR");
        return dependencies;
    }

    @Override
    public final void onReady(Bundle bundle) {
        super.onReady(bundle);
        setContentViewWithWindowInsets(R.layout.mot_activation_details_activity);
        initializeDefaultActionBar(R.id.tool_bar);
        Intent intent = getIntent();
        if (intent != null) {
            this.activation = (MotActivation) intent.getParcelableExtra("activation");
        }
        ((MotActivationView) findViewById(R.id.activation_view)).setActivation(this.activation);
        View regionalFare = findViewById(R.id.regional_fare);
        // Fare info selects the regional layout, and without it the date, time and distance
        // section is hidden.
        MotActivationFareInfo fareInfo = this.activation.fareInfo;
        if (fareInfo == null) {
            regionalFare.setVisibility(View.GONE);
        } else {
            long activationTime = this.activation.activationTime;
            String date = DateUtils.formatDateTime(this, activationTime, 131092);
            TextView dateText = (TextView) findViewById(R.id.date_value);
            dateText.setText(date);
            dateText.setContentDescription(AccessibilityUtils.joinNonEmpty(getString(R.string.payment_mot_ride_permit_date), date));
            String time = DateUtils.formatDateTime(this, activationTime, 2561);
            TextView timeText = (TextView) findViewById(R.id.time_value);
            timeText.setText(time);
            timeText.setContentDescription(AccessibilityUtils.joinNonEmpty(getString(R.string.payment_mot_ride_permit_time), time));
            Object[] formatArgs = new Object[1];
            // The stored distance is converted through the metro context, narrowed to an int,
            // formatted as a distance string and then placed into the km string resource.
            formatArgs[0] = DistanceUtils.formatDistance(this, (MetroContext) getSystemService("metro_context"), (int) DistanceUtils.convertDistance((MetroContext) getSystemService("metro_context"), fareInfo.distance));
            String distance = getString(R.string.payment_mot_ride_permit_distance_km, formatArgs);
            TextView distanceText = (TextView) findViewById(R.id.drive_distance_value);
            distanceText.setText(distance);
            distanceText.setContentDescription(AccessibilityUtils.joinNonEmpty(getString(R.string.payment_mot_ride_permit_distance), distance));
            regionalFare.setVisibility(View.VISIBLE);
        }
        View originStationFare = findViewById(R.id.origin_station_fare);
        View destinationStationFare = findViewById(R.id.destination_station_fare);
        MotActivationStationInfo stationInfo = this.activation.stationInfo;
        TransitStop destinationStop = null;
        // Without station info, the origin and destination rows are both hidden in one call.
        if (stationInfo == null) {
            UiUtils.setVisibility(View.GONE, originStationFare, destinationStationFare);
        } else {
            long activationTime = this.activation.activationTime;
            // The date row is filled here as well, so a station activation shows its date even
            // without fare info; when both exist, the same value is written twice.
            String date = DateUtils.formatDateTime(this, activationTime, 131092);
            TextView dateText = (TextView) findViewById(R.id.date_value);
            dateText.setText(date);
            dateText.setContentDescription(AccessibilityUtils.joinNonEmpty(getString(R.string.payment_mot_ride_permit_date), date));
            // In this branch the origin and destination rows are only ever made visible, each one
            // only when its stop resolves to a non-null value.
            TransitStop originStop = stationInfo.originStopRef.get();
            if (originStop != null) {
                String originName = originStop.name;
                TextView originStationText = (TextView) findViewById(R.id.origin_station_value);
                originStationText.setText(originName);
                originStationText.setContentDescription(AccessibilityUtils.joinNonEmpty(getString(R.string.payment_mot_train_permit_entrance), originName));
                String originTime = DateUtils.formatDateTime(this, this.activation.activationTime, 2561);
                TextView originTimeText = (TextView) findViewById(R.id.origin_time_value);
                originTimeText.setText(originTime);
                originTimeText.setContentDescription(AccessibilityUtils.joinNonEmpty(getString(R.string.payment_mot_ride_permit_time), originTime));
                originStationFare.setVisibility(View.VISIBLE);
            }
            DbEntityRef<TransitStop> destinationStopRef = stationInfo.destinationStopRef;
            // The destination ref itself may be null, and then the destination row is left
            // untouched.
            if (destinationStopRef != null) {
                destinationStop = destinationStopRef.get();
            }
            if (destinationStop != null) {
                String destinationName = destinationStop.name;
                TextView destinationStationText = (TextView) findViewById(R.id.destination_station_value);
                destinationStationText.setText(destinationName);
                destinationStationText.setContentDescription(AccessibilityUtils.joinNonEmpty(getString(R.string.payment_mot_train_permit_exit), destinationName));
                long exitTime = this.activation.exitTime;
                TextView destinationTimeText = (TextView) findViewById(R.id.destination_time_value);
                // An exit time of -1 is treated as no exit time: the text shows a dash, and
                // joinNonEmpty gets a null value for the description.
                destinationTimeText.setText(exitTime != -1 ? DateUtils.formatDateTime(this, exitTime, 2561) : "-");
                destinationTimeText.setContentDescription(AccessibilityUtils.joinNonEmpty(getString(R.string.payment_mot_ride_permit_time), exitTime != -1 ? DateUtils.formatDateTime(this, exitTime, 2561) : null));
                destinationStationFare.setVisibility(View.VISIBLE);
            }
        }
        PriceView priceView = (PriceView) findViewById(R.id.price_view);
        MotActivationPrice price = this.activation.price;
        // Both the current and the original amount are passed, so the price view can show a
        // changed price.
        if (price != null) {
            priceView.setPrice(price.amount, price.originalAmount, null);
            priceView.setVisibility(View.VISIBLE);
        } else {
            priceView.setVisibility(View.GONE);
        }
        // Called only after the price view's visibility has been set, since it is given that view
        // together with the no-price view.
        UiUtils.setEmptyViewVisibility(priceView, findViewById(R.id.no_price_view));
        TextView reasonsText = (TextView) findViewById(R.id.reasons_text);
        // Reasons come from the price, so when there is no price there is no reasons line either.
        List<String> reasons = this.activation.price != null ? this.activation.price.reasons : null;
        if (CollectionUtils.isEmpty(reasons)) {
            reasonsText.setVisibility(View.GONE);
        } else {
            // All reasons are joined into one line with the pipe delimiter.
            reasonsText.setText(StringUtils2.joinList(getString(R.string.string_list_delimiter_pipe), reasons));
            reasonsText.setVisibility(View.VISIBLE);
        }
        TextView referenceText = (TextView) findViewById(R.id.price_reference_value);
        referenceText.setText(this.activation.referenceNumber);
        // The reference number is shown and read out as is, with no fallback when it is empty.
        referenceText.setContentDescription(AccessibilityUtils.joinNonEmpty(getString(R.string.payment_mot_ride_reference_number), this.activation.referenceNumber));
        View supportAction = (TextView) findViewById(R.id.support_action);
        supportAction.setOnClickListener(new ConfirmClickListener(this, 27));
        supportAction.setAccessibilityDelegate(new ButtonAccessibilityDelegate());
        View divider = findViewById(R.id.divider);
        View showQrAction = (Button) findViewById(R.id.show_qr_action);
        showQrAction.setOnClickListener(new ShowQrClickListener(this, 1));
        // The QR action and its divider are shown or hidden together, and are shown only when the
        // activation has a non-empty QR code; 0 is View.VISIBLE and 8 is View.GONE.
        UiUtils.setVisibility(!StringUtils2.isEmpty(this.activation.qrCode) ? 0 : 8, showQrAction, divider);
    }

    @Override
    @NonNull
    public final AnalyticsEventBuilder getAnalyticsAttributes() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the activation here as well, so the attributes do not depend on onReady having
            // run first.
            this.activation = (MotActivation) intent.getParcelableExtra("activation");
        }
        AnalyticsEventBuilder builder = super.getAnalyticsAttributes();
        builder.putId(AnalyticsAttributeKey.ID, this.activation.id);
        // The type comes only from station info: present means rail, absent means bus.
        builder.putString(AnalyticsAttributeKey.TYPE, this.activation.stationInfo != null ? "rail" : "bus");
        AnalyticsAttributeKey analyticsAttributeKey = AnalyticsAttributeKey.AGENCY_ID;
        DbEntityRef<TransitAgency> dbEntityRef = this.activation.agencyRef;
        // A missing agency ref leaves the agency id out of the attributes.
        ServerId serverId = dbEntityRef != null ? dbEntityRef.getServerId() : null;
        builder.putOptionalId(analyticsAttributeKey, serverId);
        builder.putOptionalString(AnalyticsAttributeKey.AGENCY_NAME, this.activation.getAgencyName());
        return builder;
    }
}
