/*
 * Shows a booked ride that has not started: a header from TodRideTexts, the provider name and the
 * drop-off time styled as strong text and passed as format arguments, an optional status group,
 * and the journey. Each optional line is hidden when its value is absent.
 */
package com.cytadex.app.tod.bottomsheet.stateviews;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import sheet.TodHeadingToPickupPresenter;

import com.cytadex.app.tod.TodRideTexts;
import com.cytadex.app.tod.model.TodRide;
import com.cytadex.app.tod.view.TodRideJourneyView;
import com.cytadex.commons.view.FormatTextView;
import com.sanjuan.redtulum.R;

import realtime.RideRealTimeInfo;

import com.cytadex.commons.utils.StringUtils2;

public class TodFutureRideView extends ConstraintLayout implements TodHeadingToPickupPresenter {

    @NonNull
    public final TextView header;

    @NonNull
    public final FormatTextView subtitle;
    @NonNull
    public final FormatTextView dropOffTime;
    @NonNull
    public final TodRideJourneyView journeyView;

    /**
     * Shows or hides all of the status views at once, following ride.showStatus.
     */
    public final Group statusGroup;

    public TodFutureRideView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodFutureRideView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.tod_future_ride_view, this, true);

        header = findViewById(R.id.tod_future_ride_header);
        subtitle = findViewById(R.id.tod_future_ride_subtitle);
        dropOffTime = findViewById(R.id.tod_future_ride_drop_off_time);
        journeyView = findViewById(R.id.tod_future_ride_journey);
        statusGroup = findViewById(R.id.group_tod_future_ride_status);
    }

    @NonNull
    @Override
    public final View asView() {
        return this;
    }

    @Override
    public int getPeekHeight() {
        return -1;
    }

    @Override
    public void setSlideOffset(float offset) {
    }

    @Override
    public final void bind(@NonNull TodRide ride, RideRealTimeInfo rideRealTimeInfo) {
        Context context = getContext();

        header.setText(TodRideTexts.getTitle(context, ride, rideRealTimeInfo));

        String providerName = ride.providerName;
        // A null provider name hides the whole subtitle instead of formatting it without an
        // argument.
        if (providerName != null) {
            SpannableStringBuilder providerText = new SpannableStringBuilder(providerName);
            // The span covers the whole name, from 0 to its length, so the full name takes the
            // strong body style and high-emphasis color.
            providerText.setSpan(
                    StringUtils2.createTextAppearanceSpan(subtitle.getContext(),
                            R.attr.textAppearanceBodySmallStrong, R.attr.colorOnSurfaceEmphasisHigh),
                    0, providerText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitle.setSpannedArguments(new Object[] {providerText});
            subtitle.setVisibility(VISIBLE);
        } else {
            subtitle.setVisibility(GONE);
        }

        long dropOffTimeValue = ride.dropOffTime;
        // A negative value hides the line, while 0 and above are formatted. Only the time is
        // shown, and FORMAT_NO_NOON and FORMAT_NO_MIDNIGHT keep 12:00 as a clock time rather than
        // the words noon or midnight.
        if (dropOffTimeValue >= 0) {
            Context dropOffContext = dropOffTime.getContext();
            SpannableStringBuilder dropOffText = new SpannableStringBuilder(
                    DateUtils.formatDateTime(
                            dropOffContext,
                            dropOffTimeValue,
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_NO_MIDNIGHT));
            dropOffText.setSpan(
                    StringUtils2.createTextAppearanceSpan(dropOffContext,
                            R.attr.textAppearanceBodySmallStrong, R.attr.colorOnSurfaceEmphasisHigh),
                    0, dropOffText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dropOffTime.setSpannedArguments(new Object[] {dropOffText});
            dropOffTime.setVisibility(VISIBLE);
        } else {
            dropOffTime.setVisibility(GONE);
        }

        // The status group follows ride.showStatus on every bind, so it can be shown again after
        // being hidden.
        statusGroup.setVisibility(ride.showStatus ? VISIBLE : GONE);

        // Unlike the cancelled view, no journey status is applied here, even when real-time info
        // is present.
        journeyView.setJourney(ride.journey);
    }
}
