/*
 * Receives the outcomes of a line detail load and applies them to the owning fragment, which first
 * calls onLoaderFinished in every case. A single-line result fills lineAdapters with one
 * LinePatternsAdapter per line, keyed by server id. A grouped result fills groupAdapters with one
 * LineDetailPagerAdapter per line number. Both handlers clear both adapter maps and replace
 * lineIdMapping, so only one kind of adapter is present after a load. An empty result is retried
 * once with a copied request; a second empty result shows an empty state and notifies the
 * fragment's update targets.
 */
package linedetail;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import callbacks.TransitLineCallback;

import com.cytadex.app.linedetail.ui.LineDetailFragment;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitLineGroup;
import com.cytadex.transit.TransitPatternTrips;
import com.cytadex.transit.TransitStop;
import com.cytadex.util.time.Time;
import com.sanjuan.redtulum.R;

import linedetail2.LineDetailAdapter;
import linedetail2.LineDetailPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.clicks3.LinePatternsAdapter;

import loader.LineDetailLoader;

import requests.LineDetailLoadRequest;

public final class LineDetailLoadCallback extends LineDetailLoader {

    public final LineDetailFragment fragment;

    /**
     * The load parameters go straight to LineDetailLoader; only the fragment that receives the
     * results is kept here.
     */
    public LineDetailLoadCallback(LineDetailFragment lineDetailFragment, TransitLineGroup transitLineGroup, Map map, Map map2, ServerId serverId, ServerId serverId2, ServerId serverId3, Time time, LatLonE6 latLonE6) {
        super(transitLineGroup, map, map2, serverId, serverId2, serverId3, time, latLonE6);
        this.fragment = lineDetailFragment;
    }

    @Override
    public final void onCancelled() {
        // A cancelled load only ends the loading state; existing adapters and views are left as
        // they were.
        LineDetailFragment.onLoaderFinished(this.fragment);
    }

    @Override
    public final void onLinesLoaded(@NonNull TransitLineGroup transitLineGroup, @NonNull Map<ServerId, List<TransitPatternTrips>> map, @NonNull ServerId serverId, @NonNull Map<ServerId, ServerId> map2, @NonNull Map<ServerId, ServerId> map3, @NonNull Map<ServerId, ServerId> map4, Time time) {
        LineDetailFragment lineDetailFragment = this.fragment;
        LineDetailFragment.onLoaderFinished(lineDetailFragment);
        SimpleArrayMap lineAdapters = lineDetailFragment.lineAdapters;
        // Both adapter maps are cleared so that group adapters from an earlier grouped load cannot
        // remain next to the new per-line adapters.
        lineAdapters.clear();
        lineDetailFragment.groupAdapters.clear();
        androidx.collection.ArrayMap lineIdMapping = lineDetailFragment.lineIdMapping;
        lineIdMapping.clear();
        lineIdMapping.putAll(map2);
        for (TransitLine transitLine : transitLineGroup.lines) {
            ServerId serverId2 = transitLine.serverId;
            List<TransitPatternTrips> list = map.get(serverId2);
            // A line with no trips in the result still gets an adapter, with an empty trip list,
            // so every line in the group has an entry.
            if (list == null) {
                list = Collections.EMPTY_LIST;
            }
            lineAdapters.put(serverId2, new LinePatternsAdapter(lineDetailFragment.requireContext(), transitLine, list, map4, map3, lineDetailFragment.sharedHelper, lineDetailFragment.sharedState, lineDetailFragment, lineDetailFragment));
        }
        // The time is set before the line is shown and the views are updated, so both see the
        // loaded time.
        lineDetailFragment.setTime(time);
        lineDetailFragment.showLine(serverId);
        lineDetailFragment.updateViews();
    }

    @Override
    public final void onLoaded(@NonNull TransitLineGroup transitLineGroup, @NonNull Map<ServerId, List<TransitPatternTrips>> map, @NonNull ServerId serverId, @NonNull Map<ServerId, ServerId> map2, @NonNull Map<CharSequence, TransitStop> map3, @NonNull Map<CharSequence, ServerId> map4, Time time) {
        LineDetailFragment lineDetailFragment = this.fragment;
        LineDetailFragment.onLoaderFinished(lineDetailFragment);
        lineDetailFragment.lineAdapters.clear();
        SimpleArrayMap groupAdapters = lineDetailFragment.groupAdapters;
        groupAdapters.clear();
        androidx.collection.ArrayMap lineIdMapping = lineDetailFragment.lineIdMapping;
        lineIdMapping.clear();
        lineIdMapping.putAll(map2);
        // Group the lines of the group by their number
        HashMap<CharSequence, List<TransitLine>> linesByNumber = new HashMap<>();
        for (TransitLine transitLine : transitLineGroup.lines) {
            // For example, lines A (number "12"), B ("12") and C ("7") give {"12": [A, B], "7":
            // [C]}. Because this is a HashMap, the groups are later visited in no fixed order.
            List<TransitLine> lines = linesByNumber.get(transitLine.number);
            if (lines == null) {
                lines = new ArrayList<>();
                linesByNumber.put(transitLine.number, lines);
            }
            lines.add(transitLine);
        }
        // If no line matches the selected serverId, the number stays "" and the id list stays
        // empty. If several match, the last one's number is kept and every matching id is
        // collected.
        String str = "";
        ArrayList arrayList = new ArrayList();
        for (TransitLine transitLine : transitLineGroup.lines) {
            if (transitLine.serverId.equals(serverId)) {
                str = transitLine.number;
                arrayList.add(transitLine.serverId);
            }
        }
        for (Map.Entry<CharSequence, List<TransitLine>> entry : linesByNumber.entrySet()) {
            CharSequence key = entry.getKey();
            List<TransitLine> value = entry.getValue();
            ArrayList arrayList2 = new ArrayList();
            for (TransitLine transitLine2 : value) {
                List<TransitPatternTrips> list = map.get(transitLine2.serverId);
                // Lines missing from the trip map add nothing, so a number whose lines all lack
                // trips ends up with an empty trip list.
                if (list != null) {
                    arrayList2.addAll(list);
                }
            }
            List list2 = (List) lineDetailFragment.groupStops.get(key);
            // Stored stops for the number are used only when the number also has trips; otherwise
            // the adapter gets no stops.
            if (list2 == null || arrayList2.isEmpty()) {
                list2 = Collections.emptyList();
            }
            // The per-number values from map4 and map3 are looked up by key and are null when the
            // result has no entry for that number.
            groupAdapters.put(key, new LineDetailPagerAdapter(new LineDetailAdapter(lineDetailFragment.requireContext(), value, list2, arrayList2, map4.get(key), map3.get(key), lineDetailFragment, lineDetailFragment), lineDetailFragment.sharedState, lineDetailFragment.sharedHelper, lineDetailFragment));
        }
        lineDetailFragment.setTime(time);
        lineDetailFragment.showLineGroup(arrayList, str);
        lineDetailFragment.updateViews();
    }

    @Override
    public final void onNoDirections() {
        LineDetailFragment lineDetailFragment = this.fragment;
        LineDetailFragment.onLoaderFinished(lineDetailFragment);
        LineDetailFragment.LineDetailRetryState lineDetailRetryState = lineDetailFragment.loadState;
        // A non-zero attempt means this request was already retried once, so the empty state is
        // shown instead of retrying again.
        if (lineDetailRetryState.attempt != 0) {
            TransitLine transitLine;
            // The line reported to the targets is the selected line if one is set, otherwise the
            // group's first line, or null for an empty group.
            if (lineDetailFragment.lineGroup.lines.isEmpty()) {
                transitLine = null;
            } else {
                ServerId serverId = lineDetailFragment.selectedLineId;
                transitLine = serverId != null ? lineDetailFragment.lineGroup.getLine(serverId) : lineDetailFragment.lineGroup.lines.get(0);
            }
            lineDetailFragment.showEmptyState(R.string.line_detail_empty_options_selected_time, R.drawable.img_empty_state_line_view);
            lineDetailFragment.emptyStateView.setPositiveButton(R.string.time_picker_select_different_time);
            lineDetailFragment.reportEmptyState("no_directions", true);
            lineDetailFragment.notifyCallbacks(LineDetailFragment.LineDetailUpdateTarget.class, new TransitLineCallback(transitLine, 16));
            return;
        }
        // First empty result: try once more with a fresh copy of the request
        LineDetailLoadRequest request = lineDetailRetryState.request.copy();
        // The new state keeps the old selection and time and increments the attempt. Starting from
        // attempt 0, the retry runs as attempt 1, and a second empty result takes the branch
        // above.
        LineDetailFragment.LineDetailRetryState nextState = lineDetailFragment.loadState = lineDetailFragment.new LineDetailRetryState(request, lineDetailRetryState.attempt + 1, lineDetailRetryState.lineGroupId, lineDetailRetryState.selectedLineId, lineDetailRetryState.selectedStopId, lineDetailRetryState.selectedTime);
        // The new task replaces loadTask, so the fragment tracks the retry rather than the
        // finished load.
        lineDetailFragment.loadTask = lineDetailFragment.sendRequest(request.requestId, request, lineDetailFragment.createRequestOptions(), nextState);
    }
}
