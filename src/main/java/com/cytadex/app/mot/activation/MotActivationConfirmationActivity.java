/*
 * Shows the confirmation screen after one or more ride activations, using the activation list,
 * optional line and destination stop passed in the launching intent. onReady fills the subtitle,
 * the first activation's date and time, the activation view and the QR button label. It shows the
 * live navigation button only when a line was passed. getAnalyticsAttributes reads the same extras
 * again and adds the scan estimations, scanned line, reason and skip flag to the screen's
 * analytics attributes. Both methods take the first element of the "activations" list, so the
 * intent must carry a non-empty list.
 */
package com.cytadex.app.mot.activation;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.CytadexAppActivity;
import clicks.HomeSectionClickListener;
import com.cytadex.app.mot.model.MotActivation;
import com.cytadex.app.mot.view.MotActivationView;
import com.cytadex.braze.BrazeAware;
import com.cytadex.commons.view.FormatTextView;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLine;
import com.sanjuan.redtulum.R;

import analytics.AnalyticsEvent.AnalyticsEventBuilder;

import clicks.ClickDispatcher;
import actions.ActionClickListener;
import converters.MultiAdapter;
import converters.DispatchAdapter;

import tracking.TrackedScreen;

import collections.CollectionUtils;
import com.cytadex.commons.utils.StringUtils2;

import collections.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@TrackedScreen
@BrazeAware
public class MotActivationConfirmationActivity extends CytadexAppActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * The first element of activations; its id and activation time are what the screen and
     * analytics use.
     */
    public MotActivation activation;
    /**
     * All activations passed in; its size picks the singular or plural texts and fills the count
     * attribute.
     */
    public ArrayList<MotActivation> activations;
    /**
     * Optional destination stop from the intent, reported with the line event; it may be null.
     */
    public ServerId destinationId;
    /**
     * Optional line; when it is null the live navigation button is hidden and the line attribute
     * is left out.
     */
    public TransitLine transitLine;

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
        setContentViewWithWindowInsets(R.layout.mot_activation_confirmation_activity);
        initializeDefaultActionBar(R.id.tool_bar);
        // Fills every field used by the rest of this method from the intent.
        readIntentExtras();
        int size = this.activations.size();
        ((TextView) findViewById(R.id.subtitle)).setText(size == 1 ? R.string.payment_mot_validation_ride : R.string.payment_mot_validation_rides);
        Object[] formatArgs = new Object[1];
        long time = this.activation.activationTime;
        // The first activation's formatted date and time are joined with the pipe delimiter into
        // one string, which is then spanned in full and passed as the only format argument.
        String alternativeText = StringUtils2.joinArray(getString(R.string.string_list_delimiter_pipe), new Object[]{DateUtils.formatDateTime(this, time, 131092), DateUtils.formatDateTime(this, time, 2561)});
        SpannableString spannableString = new SpannableString(alternativeText);
        spannableString.setSpan(new StyleSpan(1), 0, alternativeText.length(), 33);
        formatArgs[0] = spannableString;
        ((FormatTextView) findViewById(com.sanjuan.redtulum.R.id.time)).setSpannedArguments(formatArgs);
        ((MotActivationView) findViewById(R.id.activation_view)).bindActivation(this.activation, this.activations.size());
        Button button = (Button) findViewById(R.id.live_navigation);
        final TransitLine transitLine = this.transitLine;
        // Without a line there is nothing to navigate to, so the button is removed from the
        // layout.
        if (transitLine == null) {
            button.setVisibility(View.GONE);
        } else {
            // The content-shown event is logged only when the button is really shown, with the
            // destination stop as an optional id.
            logLineEvent(AnalyticsEventKey.CONTENT_SHOWN, transitLine, this.destinationId);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new HomeSectionClickListener(7, this, transitLine));
        }
        findViewById(R.id.close_view).setOnClickListener(new ClickDispatcher(this, 28));
        int activationCount = this.activations.size();
        Button button2 = (Button) findViewById(R.id.show_qr_action);
        // The QR button label comes from a plural resource chosen by the number of activations.
        button2.setText(getResources().getQuantityString(R.plurals.mot_activation_qr_options, activationCount));
        button2.setOnClickListener(new ActionClickListener(this, 25));
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the whole list and takes its first entry as the activation that is shown and
            // reported.
            this.activations = intent.getParcelableArrayListExtra("activations");
            this.activation = this.activations.get(0);
            this.transitLine = (TransitLine) intent.getParcelableExtra("line");
            this.destinationId = (ServerId) intent.getParcelableExtra("destinationId");
        }
    }

    public final void logLineEvent(@NonNull AnalyticsEventKey analyticsEventKey, @NonNull TransitLine transitLine, ServerId serverId) {
        AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEventBuilder(analyticsEventKey);
        analyticsEventBuilder.putString(AnalyticsAttributeKey.TYPE, "live_direction_button_type");
        analyticsEventBuilder.putId(AnalyticsAttributeKey.LINE_ID, transitLine.serverId);
        analyticsEventBuilder.putOptionalId(AnalyticsAttributeKey.STOP_ID, serverId);
        submitEvent(analyticsEventBuilder.build());
    }

    @Override
    @NonNull
    public final AnalyticsEventBuilder getAnalyticsAttributes() {
        ServerId lineGroupId = null;
        // Reads the extras itself rather than relying on onReady having set activation and
        // activations.
        readIntentExtras();
        List estimations = null;
        ServerId scannedLineGroupId = null;
        String noResultReason = null;
        boolean isScanSkipped = false;
        Intent intent = getIntent();
        if (intent != null) {
            // All four scan extras are optional, and with no intent they keep their null or false
            // defaults.
            estimations = intent.getParcelableArrayListExtra("motQrCodeEstimations");
            scannedLineGroupId = (ServerId) intent.getParcelableExtra("scannedLineGroupId");
            noResultReason = intent.getStringExtra("noResultReason");
            isScanSkipped = intent.getBooleanExtra("isScanSkipped", false);
        }
        // Predicted line ids and sources are both mapped from the same estimations, and each is
        // later joined into one string or left out when empty.
        List predictedLineIds = ListUtils.transform(estimations, null, new DispatchAdapter(6));
        List sources = ListUtils.transform(estimations, null, new MultiAdapter(7));
        AnalyticsEventBuilder builder = super.getAnalyticsAttributes();
        builder.putId(AnalyticsAttributeKey.ID, this.activation.id);
        builder.putInt(AnalyticsAttributeKey.COUNT, this.activations.size());
        AnalyticsAttributeKey analyticsAttributeKey = AnalyticsAttributeKey.LINE_ID;
        TransitLine transitLine = this.transitLine;
        if (transitLine != null) {
            // The line attribute holds the line's group id, whereas logLineEvent puts the line's
            // own server id.
            lineGroupId = transitLine.getLineGroup().serverId;
        }
        builder.putOptionalId(analyticsAttributeKey, lineGroupId);
        builder.putOptionalString(AnalyticsAttributeKey.PREDICTED_LINE_ID, predictedLineIds.isEmpty() ? null : CollectionUtils.join(predictedLineIds));
        builder.putOptionalId(AnalyticsAttributeKey.SCANNED_LINE_ID, scannedLineGroupId);
        builder.putOptionalString(AnalyticsAttributeKey.SOURCE, !sources.isEmpty() ? CollectionUtils.join(sources) : null);
        builder.putOptionalString(AnalyticsAttributeKey.REASON, noResultReason);
        // Reports whether the scan step was skipped, and false when the extra is absent.
        builder.putBoolean(AnalyticsAttributeKey.AUTO_LINE_SELECTED, isScanSkipped);
        return builder;
    }
}
