/*
 * Shows a carpool leg as a trip-plan suggestion row: the leg's icon, a title that depends on the
 * carpool type, and a subtitle with the whole itinerary's duration. The constructors and inflated
 * layout come from the generic suggestion view, and only bindLeg is implemented here.
 */
package com.cytadex.app.itinerary.suggestion;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytadex.design.view.list.ListItemView;
import com.cytadex.itinerary.model.Itinerary;
import com.cytadex.itinerary.model.leg.CarpoolLeg;
import com.cytadex.util.time.DateFormats;
import com.sanjuan.redtulum.R;

import utils.SpannableFormatter;
import com.cytadex.commons.utils.StringUtils2;

import java.util.Collections;
import java.util.Locale;

import app.callbacks6.ItineraryFormatter;
import app.callbacks6.RealTimeContainer;

public class TripPlanCarpoolSuggestionView extends TripPlanSuggestionView<CarpoolLeg> {

    public TripPlanCarpoolSuggestionView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripPlanCarpoolSuggestionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always returns true, so createAndBind never discards a carpool row.
     */
    @Override
    public final boolean bindLeg(@NonNull ListItemView itemView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull Itinerary itinerary, @NonNull CarpoolLeg leg, RealTimeContainer.RealTimeInfo rti) {
        Context context = getContext();

        itemView.setIcon(leg.icon);

        String departureTime = DateUtils.formatDateTime(context, leg.startTime.timeMillis, 2561);

        CharSequence desc;
        // Any type other than NEARBY_DRIVERS gets a plain title built around the departure time.
        // Nearby drivers instead get a live-styled label: a live icon followed by a duration
        // formatted from zero minutes, placed into the carpool ride title.
        if (leg.carpoolType != CarpoolLeg.CarpoolType.NEARBY_DRIVERS) {
            desc = context.getString(R.string.suggest_routes_single_carpool_ride_leg_subtitle_1, departureTime);
        } else {
            Object liveIndicator = StringUtils2.createTextAppearanceSpan(context, R.attr.textAppearanceCaptionStrong, R.attr.colorLive);
            CharSequence firstPart = StringUtils2.createIconText(context, R.drawable.ic_real_time_12_live);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(firstPart);
            CharSequence nowString = DateFormats.MINUTES_FORMATTER.format(context, 0L, Collections.emptySet());
            builder.append(nowString);
            // The span starts at index 1, so the builder's first character stays outside the
            // caption and live text appearance, and everything after it is styled.
            builder.setSpan(liveIndicator, 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            desc = SpannableFormatter.format(context.getText(R.string.dashboard_favorites_carpool_ride_title), new Object[]{builder});
        }
        title.setText(desc);

        CharSequence duration = ItineraryFormatter.formatDuration(context, itinerary);
        // With a null locale, String.format applies no localization while substituting the
        // duration.
        String text = String.format((Locale) null, context.getString(R.string.suggested_routes_duration), duration);
        subtitle.setText(text);

        return true;
    }

}
