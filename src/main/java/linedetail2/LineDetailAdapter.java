/*
 * Supplies a line's stop list with two schedule sources: a planned schedule per stop, merged once
 * in the constructor from all pattern trips, and a live schedule map filled by updateSchedules.
 * The superclass receives the first line and the first pattern, or null when there are no
 * patterns, and the constructor also unions every pattern's bounds into the inherited mapBounds.
 * getPatternSchedule reads the planned map and getSchedule the live map, which gives null for a
 * stop until an update delivers data for it.
 */
package linedetail2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.clicks3.LineStopsAdapter;

import com.cytadex.commons.geo.BoxE6;
import com.cytadex.commons.utils.collections.CollectionHashMap;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.Schedule;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitPatternTrips;
import com.cytadex.transit.TransitStop;

import linedetail.LineDetailServiceAlert;

import collections.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LineDetailAdapter extends LineStopsAdapter {
    @NonNull
    public final List<TransitLine> lines;
    @NonNull
    public final ArrayList allPatternTrips;
    @NonNull
    public final HashMap stopSchedules;
    @NonNull
    public final androidx.collection.ArrayMap<ServerId, Schedule> liveSchedules = new androidx.collection.ArrayMap<>();

    public LineDetailAdapter(@NonNull Context context, @NonNull List<TransitLine> lines, @NonNull List<TransitStop> stops, @NonNull ArrayList<TransitPatternTrips> patternTrips, ServerId selectedPattern, TransitStop selectedStop, @NonNull ScheduleProvider scheduleProvider, StopSelectionListener listener) {
        // lines.get(0) requires a non-empty list; an empty one throws IndexOutOfBoundsException.
        super(context, lines.get(0), stops, patternTrips.isEmpty() ? null : patternTrips.get(0), selectedPattern, selectedStop, scheduleProvider, listener);
        this.lines = lines;
        this.allPatternTrips = patternTrips;

        HashMap<ServerId, Schedule> stopSchedules = new HashMap<>(stops.size());
        for (TransitStop currentStop : stops) {
            ServerId stopId = currentStop.serverId;
            // Each stop starts from an empty schedule, so a stop no pattern serves still maps to
            // an empty Schedule rather than null.
            Schedule schedule = new Schedule(Collections.EMPTY_LIST);
            for (TransitPatternTrips trips : patternTrips) {
                Schedule tripsSchedule = trips.schedules.get(stopId);

                if (tripsSchedule != null) {
                    // Example: if stop S has schedules in patterns A and B, the result is
                    // merge(merge(empty, A), B); a pattern without S is skipped.
                    schedule = Schedule.merge(Arrays.asList(schedule, tripsSchedule));
                }
            }
            stopSchedules.put(stopId, schedule);
        }
        this.stopSchedules = stopSchedules;
        for (TransitPatternTrips trips : patternTrips) {
            BoxE6 box = trips.bounds;
            // Patterns without bounds are skipped; if every one lacks bounds, mapBounds keeps
            // whatever value it already had.
            if (box == null) {
                continue;
            }
            if (this.mapBounds == null) {
                this.mapBounds = box;
            } else {
                // Example: boxes B1, null, B2 give B1 first and then B1.union(B2), provided
                // mapBounds was still null on entry.
                this.mapBounds = this.mapBounds.union(box);
            }
        }
    }

    @Override
    public final Schedule getSchedule(int position, ServerId stopId) {
        // The position is ignored; the lookup depends only on the stop id.
        return liveSchedules.get(stopId);
    }

    @Override
    public final Schedule getPatternSchedule(int position, ServerId stopId) {
        return (Schedule) this.stopSchedules.get(stopId);
    }

    @Override
    public void updateSchedules(@NonNull CollectionHashMap.ArrayListHashMap<ServerId, LineDetailServiceAlert> liveSchedules) {
        // Collects the stop schedules of every line of this adapter, keyed by stop, so a stop
        // served by two lines gets both schedules merged into one.
        CollectionHashMap.ArrayListHashMap<ServerId, Schedule> updatedSchedules = new CollectionHashMap.ArrayListHashMap<>();

        for (TransitLine line : this.lines) {
            // The incoming map is keyed by line server id; lines with no entry or an empty list
            // add nothing.
            List<LineDetailServiceAlert> schedules = liveSchedules.get(line.serverId);
            if (CollectionUtils.isEmpty(schedules)) {
                continue;
            }
            for (LineDetailServiceAlert schedule : schedules) {
                updatedSchedules.addValue(schedule.stopId, schedule.stopSchedule);
            }
        }
        boolean hasChanges = false;

        // Only stops present in this update are replaced; live schedules for other stops stay from
        // earlier updates.
        for (Map.Entry<ServerId, ? extends List<Schedule>> entry : updatedSchedules.entrySet()) {
            ServerId stopId = entry.getKey();
            List<Schedule> times = entry.getValue();
            if (CollectionUtils.isEmpty(times)) {
                continue;
            }
            this.liveSchedules.put(stopId, Schedule.merge(times));
            hasChanges = true;
        }
        // The list is refreshed only when at least one stop received a new live schedule.
        if (hasChanges) {
            notifyDataSetChanged();
        }
    }

    public final boolean hasPatternTrips() {
        return !this.allPatternTrips.isEmpty();
    }
}
