/*
 * Shows a vertical list of upcoming arrivals, one reusable row per displayed entry. updateArrivals
 * stores the context objects, splits each trip-style leg into one entry per trip time, adjusts the
 * number of rows to the configured count, and then refreshes. refreshItems also runs whenever a
 * row's schedule view reports an update. It sorts the entries by next arrival, rebinds each row's
 * line, alert badge, schedule and platform, and rebuilds the combined accessibility description.
 */
package com.cytadex.app.itinerary.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import accessibility.AccessibilityUtils;

import app.startup.StartupConfig;

import config.AppConfiguration;
import config.ConfigKeys;

import app.base.MetroContext;

import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg;
import com.cytadex.l10n.LinePresentation;
import com.cytadex.l10n.LinePresentationType;
import com.cytadex.dordenex.LineServiceAlertDigest;
import com.cytadex.dordenex.ServiceStatus;
import com.cytadex.dordenex.ServiceStatusCategory;
import com.cytadex.transit.Schedule;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitStop;
import com.cytadex.transit.TransitStopPlatform;
import com.cytadex.transit.TransitType;
import com.cytadex.transit.TransitTypes;
import com.cytadex.util.time.Time;
import com.cytadex.view.ScheduleView;
import com.cytadex.view.TransitLineListItemView;
import com.sanjuan.redtulum.R;

import util.ObjectEquality;
import com.cytadex.commons.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import collections.ListUtils;

import lines.LineMap;

public class NextArrivalsView extends LinearLayout {

    /**
     * updateArrivals replaces this with a fresh ArrayList, and refreshItems sorts it in place.
     * After updateArrivals it always holds at least as many entries as there are rows.
     */
    @NonNull
    public List<LegSchedule> legSchedules = Collections.emptyList();

    /**
     * Set on every row's schedule view, so an update from any one row re-sorts and rebinds all
     * rows.
     */
    public final ScheduleView.Coordinator scheduleListener = new ScheduleView.Coordinator() {
        @Override
        public final void onUpdate() {
            refreshItems();
        }
    };

    /**
     * Holds the configuration passed to updateArrivals; when it is null, newly inflated rows get
     * peek-times mode 1.
     */
    public AppConfiguration config = null;

    /**
     * Stays null until updateArrivals runs, and refreshItems does nothing while it is null.
     */
    public MetroContext presentationProvider = null;

    @NonNull
    public final StringBuilder contentDescription = new StringBuilder();

    public NextArrivalsView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextArrivalsView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
    }

    public final void updateArrivals(final AppConfiguration appConfig, @NonNull MetroContext metroContext,
                                     @NonNull List<LegSchedule> legSchedules) {
        this.config = appConfig;
        this.presentationProvider = metroContext;

        ArrayList<LegSchedule> legSchedulesList = new ArrayList<>(legSchedules.size());
        // A leg whose line view type is TRIPS and which has times becomes one entry per time. For
        // example, a schedule with three times gives three entries that share the leg and
        // schedule. Every other leg stays a single entry with a null time.
        for (final LegSchedule legSchedule : legSchedules) {
            TransitType.ViewType viewType = TransitTypes.getViewType(legSchedule.leg.lineRef.get());
            List<Time> trips = legSchedule.schedule.getTimes();
            if (TransitType.ViewType.TRIPS.equals(viewType) && !trips.isEmpty()) {
                // Each copy stores its trip time, so it sorts by that trip's arrival.
                ListUtils.convert(trips, null,
                        time -> new LegSchedule(legSchedule.leg, legSchedule.schedule, time), legSchedulesList);
            } else {
                legSchedulesList.add(legSchedule);
            }
        }
        this.legSchedules = legSchedulesList;

        int count = legSchedulesList.size();

        // The row count is read from the application-context configuration, not from appConfig.
        // With 5 entries and a configured count of 3 the result is 3, with 1 entry it is 1, and
        // with no configuration the count defaults to 2.
        AppConfiguration local = AppConfiguration.get(getContext().getApplicationContext());
        int displayCount = Math.min(count, local != null ? local.get(ConfigKeys.NEXT_ARRIVALS_COUNT) : 2);

        int childCount = getChildCount();
        // Existing rows are reused: extra rows are removed from the end, and missing rows are
        // inflated and appended. Only newly inflated rows receive the listener and the peek-times
        // mode, so rows kept from earlier calls keep their earlier mode.
        if (childCount != displayCount) {
            if (childCount > displayCount) {
                removeViews(displayCount, childCount - displayCount);
            } else {
                boolean isFollowExpectedTime = config == null || config.get(ConfigKeys.SCHEDULE_PEEK_TIMES);
                int peekTimesMode = isFollowExpectedTime ? 1 : 0;

                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int i = childCount; i < displayCount; i++) {
                    // Inflated with attachToRoot false so that inflate returns the row itself for
                    // the cast; the row is then added explicitly.
                    TransitLineListItemView itemView = (TransitLineListItemView) inflater.inflate(R.layout.next_line_arrivals_list_item_view, this, false);
                    itemView.getScheduleView().setCoordinator(scheduleListener);
                    itemView.getScheduleView().setPeekTimesMode(peekTimesMode);
                    addView(itemView);
                }
            }
        }

        refreshItems();
    }

    public final void refreshItems() {
        if (presentationProvider == null) {
            return;
        }

        StringBuilder contentDescription = this.contentDescription;
        contentDescription.setLength(0);

        // A new comparator is made on each refresh, so the order follows the current time. Only
        // the first childCount entries are bound after sorting.
        Collections.sort(legSchedules, new ArrivalTimeComparator());

        LineMap<LinePresentation.LineStyle2, TransitLine> lineByStyle = presentationProvider.getLineStyles(LinePresentationType.STOP_DETAIL);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            LegSchedule legSchedule = legSchedules.get(i);
            TransitLineListItemView itemView = (TransitLineListItemView) getChildAt(i);
            WaitToTransitLineLeg leg = legSchedule.leg;
            Schedule schedule = legSchedule.schedule;

            TransitLine transitLine = leg.lineRef.get();
            // If the line reference resolves to null, setLine is skipped and the row keeps the
            // line it showed before.
            if (transitLine != null) {
                itemView.setLine(lineByStyle, transitLine);
            }

            LineServiceAlertDigest alert = leg.serviceAlertDigest;
            // The badge is set only for categories in IMPORTANT_LEVEL and is cleared otherwise, so
            // a reused row does not keep a stale badge.
            if (alert != null) {
                ServiceStatus status = alert.serviceStatus;
                if (ServiceStatusCategory.IMPORTANT_LEVEL.contains(status.category)) {
                    itemView.setIconTopEndDecorationDrawable(status.category.getSmallIconResId());
                } else {
                    itemView.setIconTopEndDecorationDrawable(null);
                }
            } else {
                itemView.setIconTopEndDecorationDrawable(null);
            }

            itemView.getScheduleView().setSchedule(schedule, legSchedule.time);

            String platform = null;

            // The platform comes from the schedule's first time when that exists. Otherwise it
            // falls back to the stop's platform for this line's server id, and an empty platform
            // name is ignored.
            Time scheduleTime = schedule.getFirstTime();
            if (scheduleTime != null) {
                platform = scheduleTime.platform;
            }

            if (platform == null) {
                TransitStop transitStop = leg.stopRef.get();
                TransitStopPlatform transitStopPlatform =
                        transitStop != null ? transitStop.getPlatform(leg.lineRef.getServerId()) : null;
                if (transitStopPlatform != null) {
                    String platformName = transitStopPlatform.name;
                    if (!StringUtils2.isEmpty(platformName)) {
                        platform = platformName;
                    }
                }
            }

            // The platform label is appended to the row's current subtitle, with the dot delimiter
            // added only when that subtitle is not empty.
            if (platform != null) {
                CharSequence platformSubtitle = getContext().getString(R.string.pathway_guidance_platform, platform);
                SpannableStringBuilder subtitleBuilder = new SpannableStringBuilder();
                CharSequence currentSubtitle = itemView.getSubtitle();
                if (!StringUtils2.isEmpty(currentSubtitle)) {
                    subtitleBuilder.append(currentSubtitle).append(itemView.getResources().getString(R.string.string_list_delimiter_dot));
                }
                subtitleBuilder.append(platformSubtitle);
                itemView.setSubtitle(subtitleBuilder);
            }

            CharSequence itemContentDescription = itemView.getContentDescription();
            AccessibilityUtils.appendDescription(contentDescription, itemContentDescription);
        }

        AccessibilityUtils.applyContentDescription(this, contentDescription);
    }

    /**
     * Read-only view of the first childCount entries in their last sorted order, backed by the
     * list that was current when this was called.
     */
    @NonNull
    public List<LegSchedule> getDisplayedLegSchedules() {
        return Collections.unmodifiableList(legSchedules.subList(0, getChildCount()));
    }

    /**
     * An arrival entry: a leg, its schedule and, for entries split per trip, the trip time that
     * the next arrival is measured from.
     */
    public static final class LegSchedule {

        @NonNull
        public final WaitToTransitLineLeg leg;

        @NonNull
        public final Schedule schedule;

        public final Time time;

        /**
         * Entries built here always have a null time, so they sort by the next arrival after the
         * current time.
         */
        public LegSchedule(@NonNull WaitToTransitLineLeg leg, @NonNull Schedule schedule, boolean headSign) {
            this.leg = leg;
            this.schedule = schedule;
            if (headSign) {
                StartupConfig.getDefault();
            }
            this.time = null;
        }

        private LegSchedule(@NonNull WaitToTransitLineLeg leg, @NonNull Schedule schedule, Time time) {
            this.leg = leg;
            this.schedule = schedule;
            this.time = time;
        }

    }

    /**
     * Orders entries by the next arrival after their stored time, or after currentTime when no
     * time is stored.
     */
    public static final class ArrivalTimeComparator implements Comparator<LegSchedule> {

        /**
         * Captured once, so every comparison within one sort measures from the same instant.
         */
        public final Time currentTime = Time.now();

        @Override
        public final int compare(LegSchedule legSchedule1, LegSchedule legSchedule2) {
            Time arrivalTime1 = legSchedule1.time != null
                    ? legSchedule1.schedule.getNextTime(legSchedule1.time)
                    : legSchedule1.schedule.getNextTime(currentTime);

            Time arrivalTime2 = legSchedule2.time != null
                    ? legSchedule2.schedule.getNextTime(legSchedule2.time)
                    : legSchedule2.schedule.getNextTime(currentTime);

            return ObjectEquality.compare(arrivalTime1, arrivalTime2);
        }
    }
}
