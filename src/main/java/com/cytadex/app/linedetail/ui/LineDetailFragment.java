package com.cytadex.app.linedetail.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.j_2;

import app.clicks3.LinePatternsAdapter;
import app.clicks3.LineStopsAdapter;

import com.cytadex.CytadexFragment;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.CytadexResponse;
import com.cytadex.commons.view.pager.CharacterPagerStrip;
import com.cytadex.commons.view.pager.ViewPager;
import com.cytadex.design.view.AlertMessageView;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitLineGroup;
import com.cytadex.transit.TransitPatternTrips;
import com.cytadex.transit.TransitStop;
import com.cytadex.util.time.Time;
import com.sanjuan.redtulum.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.base.MetroContext;
import config.AppConfiguration;
import holders.ClickTagHolder;
import linedetail.LineDetailRequest;
import linedetail.LineDetailRequestBuilder;
import linedetail.LineDetailRequestListener;
import linedetail.LineDetailServiceAlert;
import linedetail.RouteLetterPageListener;
import linedetail2.LineDetailPagerAdapter;
import loading.LoadingCallback;
import logging.Logger;
import requests.LineDetailLoadRequest;
import requests.LineDetailLoadResponse;

import linedetail.LineDetailDialogItemClickListener;

/**
 * Shows a line group: its number in the header and one row per line (origin to destination), the
 * selected line activated. A press on a row, or on a line of the dialog that a press on the header
 * opens, selects that line. With no group or no lines the empty state shows instead. Below, the
 * pager shows the selected line's stops, one page a pattern, once the server has given the group's
 * trips; a press on a stop selects it, with its next times. The line's live arrivals at its stops
 * are then asked for, and update the stops' times.
 */
public class LineDetailFragment extends CytadexFragment<LineDetailActivity>
        implements LinePatternsAdapter.PatternListener, LineStopsAdapter.ScheduleProvider {

    public TransitLineGroup lineGroup;
    public ServerId selectedLineId;

    public View headerView;
    public ViewGroup linesView;
    public AlertMessageView emptyStateView;
    public ViewPager viewPager;
    /** The route letters of the shown line's patterns, one a pager page. */
    public CharacterPagerStrip routeLettersView;
    /** The pager page whose route letter is selected. */
    public int currentPage;

    /** The time that the trips are asked from and that the stop lists show times from. */
    public Time referenceTime;
    /** The group's patterns with their trips, by line id; null until the server gives them. */
    public Map<ServerId, List<TransitPatternTrips>> patternTripsByLineId;
    public final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    /** The pager adapters of the shown line, by line id, and of the group mode, by line number (not shown here). */
    public final ArrayMap<ServerId, LinePatternsAdapter> lineAdapters = new ArrayMap<>();
    public final ArrayMap<CharSequence, LineDetailPagerAdapter> groupAdapters = new ArrayMap<>();
    /** The live arrivals request being sent; null once it is over. */
    public LineDetailRequest pendingRequest;
    /** Told of each live arrivals answer, or of its failure. */
    public final LoadingCallback<List<LineDetailServiceAlert>> loadingCallback = new LoadingCallback<List<LineDetailServiceAlert>>() {
        @Override
        public void onLoaded(List<LineDetailServiceAlert> result) {
            Logger.d("LineDetailFragment", "live arrivals of %d lines at stops", result.size());
        }

        @Override
        public void onError() {
            Logger.d("LineDetailFragment", "live arrivals failed for lineId=%s", selectedLineId);
        }
    };

    public LineDetailFragment() {
        super(LineDetailActivity.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.line_detail_fragment, container, false);
        headerView = view.findViewById(R.id.line_detail_header);
        linesView = view.findViewById(R.id.line_detail_lines);
        emptyStateView = view.findViewById(R.id.line_detail_empty);
        viewPager = view.findViewById(R.id.line_detail_pager);
        routeLettersView = view.findViewById(R.id.line_detail_route_letters);
        viewPager.addOnPageChangeListener(new RouteLetterPageListener(this, routeLettersView));
        updateViews();
        return view;
    }

    /** Without a line to select, or with one the group lacks, the group's first line is selected. */
    public void setLineGroup(@Nullable TransitLineGroup lineGroup, @Nullable ServerId lineId) {
        this.lineGroup = lineGroup;
        boolean known = lineGroup != null && lineId != null && lineGroup.getLine(lineId) != null;
        this.selectedLineId = known ? lineId : lineGroup == null || lineGroup.lines.isEmpty() ? null : lineGroup.lines.get(0).serverId;
        updateViews();
        loadTrips();
    }

    /** Asks the server for the trips of the group's lines from now on; the answer shows the selected line's stops. */
    public void loadTrips() {
        if (lineGroup == null || lineGroup.lines.isEmpty()) {
            return;
        }
        List<ServerId> lineIds = new ArrayList<>();
        for (TransitLine line : lineGroup.lines) {
            lineIds.add(line.serverId);
        }
        referenceTime = new Time(System.currentTimeMillis(), false);
        LineDetailLoadRequest request = new LineDetailLoadRequest(getRequestContext(), lineIds, referenceTime);
        sendRequest(request.requestId, request, createRequestOptions(), new j_2(0) {
            @Override
            public void a(CytadexRequest request, CytadexResponse response) {
                patternTripsByLineId = ((LineDetailLoadResponse) response).patternTripsByLineId;
                showLinePatterns();
            }
        });
    }

    @NonNull
    @Override
    public Time getReferenceTime() {
        return referenceTime;
    }

    @Override
    public boolean isScheduleHidden() {
        return false;
    }

    /** The open line picker dialog and the fragment that its pick goes to. */
    public static final class LineDetailDialogHolder {
        public final LineDetailFragment fragment;
        public final AlertDialog dialog;

        public LineDetailDialogHolder(LineDetailFragment fragment, AlertDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }
    }

    /** Opens a dialog of the group's lines, in their order; the picked one is selected. */
    public void showLinesDialog() {
        List<TransitLine> lines = lineGroup.lines;
        CharSequence[] titles = new CharSequence[lines.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = lineTitle(lines.get(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setItems(titles, null).create();
        dialog.getListView().setOnItemClickListener(new LineDetailDialogItemClickListener(new LineDetailDialogHolder(this, dialog)));
        dialog.show();
    }

    private static CharSequence lineTitle(TransitLine line) {
        return line.origin == null ? line.destination : line.origin + " \u2192 " + line.destination;
    }

    public static void onDialogItemSelected(@NonNull LineDetailFragment fragment, int position) {
        fragment.selectedLineId = fragment.lineGroup.lines.get(position).serverId;
        fragment.updateViews();
    }

    /**
     * A press on a stop row, or on its details or schedule: the stop list that shows the row selects
     * its stop, with the stop's upcoming times.
     */
    public void onTagClicked(@NonNull ClickTagHolder holder, boolean showDetails) {
        LineStopsAdapter adapter = (LineStopsAdapter) holder.getBindingAdapter();
        int position = holder.getBindingAdapterPosition();
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.setSelectedStop(adapter.getStops().get(position));
        adapter.setSelectedIndex(position);
        adapter.getDecorator().selectedIndex = position;
        adapter.rebuildStopTimes();
        adapter.notifyDataSetChanged();
    }

    /** Shows the selected line's patterns in the pager, each a list of its stops; none before the trips are given. */
    public void showLinePatterns() {
        if (viewPager == null || patternTripsByLineId == null || selectedLineId == null) {
            return;
        }
        List<TransitPatternTrips> patternTrips = patternTripsByLineId.get(selectedLineId);
        LinePatternsAdapter adapter = new LinePatternsAdapter(requireContext(), lineGroup.getLine(selectedLineId),
                patternTrips == null ? Collections.emptyList() : patternTrips, Collections.emptyMap(), Collections.emptyMap(),
                Collections.emptyList(), recycledViewPool, this, this);
        lineAdapters.clear();
        lineAdapters.put(selectedLineId, adapter);
        viewPager.setAdapter(adapter);
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            letters.append((char) ('A' + i));
        }
        routeLettersView.setCharacters(letters);
        onPageChanged();
        loadArrivals();
    }

    /** Asks the server for the shown line's live arrivals at its stops; {@link LineDetailRequestListener} updates the lists. */
    public void loadArrivals() {
        LinePatternsAdapter adapter = lineAdapters.get(selectedLineId);
        ArrayList<ServerId> stopIds = new ArrayList<>();
        for (LineStopsAdapter stops : adapter.adapters) {
            for (TransitStop stop : stops.getStops()) {
                if (!stopIds.contains(stop.serverId)) {
                    stopIds.add(stop.serverId);
                }
            }
        }
        if (stopIds.isEmpty()) {
            return;
        }
        LineDetailRequestBuilder builder = new LineDetailRequestBuilder();
        builder.setIncludeArrivals(true);
        try {
            MetroContext metroContext = getAppDataManager().getPart("METRO_CONTEXT");
            AppConfiguration configuration = getAppDataManager().getPart("CONFIGURATION");
            LineDetailRequest request = new LineDetailRequest(getRequestContext(), metroContext, configuration,
                    new ArrayList<>(Collections.singletonList(selectedLineId)), stopIds, builder);
            pendingRequest = request;
            new LineDetailRequestListener(this).send(request);
        } catch (Exception e) {
            Logger.d("LineDetailFragment", e, "no live arrivals for lineId=%s", selectedLineId);
        }
    }

    /** The route letter of the pager's page is selected. */
    public void onPageChanged() {
        currentPage = viewPager.getCurrentLogicalItem();
        routeLettersView.setSelectedPosition(currentPage);
    }

    /** The stop lists of the shown line show their times again. */
    public void refreshSchedules() {
        LinePatternsAdapter adapter = lineAdapters.get(selectedLineId);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The stop list on the pager's current page, or null before the line's stops show. */
    @Nullable
    public LineStopsAdapter getSelectedAdapter() {
        LinePatternsAdapter adapter = lineAdapters.get(selectedLineId);
        return adapter == null || viewPager == null ? null : adapter.getAdapterAt(viewPager.getCurrentItem());
    }

    /** The selected stop's row of the list shows its schedule again. */
    public void updateScheduleView(@Nullable LineStopsAdapter adapter) {
        if (adapter != null && adapter.getSelectedIndex() >= 0) {
            adapter.notifyItemChanged(adapter.getSelectedIndex());
        }
    }

    public void updateViews() {
        if (linesView == null) {
            return;
        }
        linesView.removeAllViews();
        List<TransitLine> lines = lineGroup == null ? null : lineGroup.lines;
        boolean empty = lines == null || lines.isEmpty();
        emptyStateView.setVisibility(empty ? View.VISIBLE : View.GONE);
        headerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            return;
        }
        ((TextView) headerView).setText(lines.get(0).number);
        headerView.setOnClickListener(v -> showLinesDialog());
        for (int i = 0; i < lines.size(); i++) {
            TransitLine line = lines.get(i);
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.line_detail_line_item, linesView, false);
            row.setText(lineTitle(line));
            row.setActivated(line.serverId.equals(selectedLineId));
            int position = i;
            row.setOnClickListener(v -> onDialogItemSelected(this, position));
            linesView.addView(row);
        }
        showLinePatterns();
    }
}
