package com.cytadex.app.linedetail.ui;

import android.location.Location;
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
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.commons.geo.BoxE6;
import com.cytadex.commons.geo.LatLonE6;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsEvent;
import app.base.MetroContext;
import config.AppConfiguration;
import holders.ClickTagHolder;
import linedetail.LineDetailAdapterChangeListener;
import linedetail.LineDetailLoadCallback;
import linedetail.LineDetailRequest;
import linedetail.LineDetailRequestBuilder;
import linedetail.LineDetailRequestListener;
import linedetail.LineDetailServiceAlert;
import linedetail.LineDetailSelectionInvoker;
import linedetail.LineDetailStopInvoker;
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
 * are then asked for, and update the stops' times. An answer without trips is asked once more,
 * then the empty state shows. The host ({@link LineDetailUpdateTarget}) is told of the line and
 * stop shown.
 */
public class LineDetailFragment extends CytadexFragment<LineDetailActivity>
        implements LinePatternsAdapter.PatternListener, LineStopsAdapter.ScheduleProvider, LineDetailPagerAdapter.LineDetailCallback {

    public TransitLineGroup lineGroup;
    public ServerId selectedLineId;
    /** The stop that the screen was asked to select; null for none. */
    public ServerId selectedStopId;
    /** Whether the user has picked a stop on the screen. */
    public boolean selectionState;

    public View headerView;
    public ViewGroup linesView;
    public AlertMessageView emptyStateView;
    public ViewPager viewPager;
    /** The route letters of the shown line's patterns, one a pager page. */
    public CharacterPagerStrip routeLettersView;
    /** The pager page whose route letter is selected. */
    public int currentPage;
    /** What the sheet's peek shows below the header: the empty state's banner and the route letters' tabs; this screen has no footer. */
    public View bannerView;
    public View tabsView;
    public View footerView;

    /** The time that the trips are asked from and that the stop lists show times from. */
    public Time referenceTime;
    /** The stop rows that the stop lists share. */
    public final RecyclerView.RecycledViewPool sharedState = new RecyclerView.RecycledViewPool();
    /** The decorations of each stop list: none. */
    public final List<RecyclerView.ItemDecoration> sharedHelper = Collections.emptyList();
    /**
     * The pager adapters of the group's lines, by line id, once the server has given their trips,
     * and of the group mode, by line number (which no caller picks here), with its stops by number.
     */
    public final ArrayMap<ServerId, LinePatternsAdapter> lineAdapters = new ArrayMap<>();
    public final ArrayMap<CharSequence, LineDetailPagerAdapter> groupAdapters = new ArrayMap<>();
    public final ArrayMap<CharSequence, List<TransitStop>> groupStops = new ArrayMap<>();
    /** The line of each pattern, by pattern id. */
    public final ArrayMap<ServerId, ServerId> lineIdMapping = new ArrayMap<>();
    /** The trips request last sent, with its try; the request while it is being sent, else null. */
    public LineDetailRetryState loadState;
    public CytadexRequest<?, ?> loadTask;
    /** Whether the empty state shows for a group whose lines have no trips. */
    public boolean showingEmptyState;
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
        bannerView = emptyStateView;
        tabsView = routeLettersView;
        viewPager.addOnPageChangeListener(new RouteLetterPageListener(this, routeLettersView));
        viewPager.addOnAdapterChangeListener(new LineDetailAdapterChangeListener(this));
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
        showingEmptyState = false;
        loadState = new LineDetailRetryState(request, 0, lineGroup.serverId, selectedLineId, selectedStopId, referenceTime);
        loadTask = sendRequest(request.requestId, request, createRequestOptions(), loadState);
    }

    /**
     * A trips request and how many times it was asked again; its answer goes to a
     * {@link LineDetailLoadCallback}, with the user's location when it is known.
     */
    public final class LineDetailRetryState extends j_2 {
        public final LineDetailLoadRequest request;
        public final int attempt;
        public final ServerId lineGroupId;
        public final ServerId selectedLineId;
        public final ServerId selectedStopId;
        public final Time selectedTime;

        public LineDetailRetryState(LineDetailLoadRequest request, int attempt, ServerId lineGroupId, ServerId selectedLineId,
                                    ServerId selectedStopId, Time selectedTime) {
            super(0);
            this.request = request;
            this.attempt = attempt;
            this.lineGroupId = lineGroupId;
            this.selectedLineId = selectedLineId;
            this.selectedStopId = selectedStopId;
            this.selectedTime = selectedTime;
        }

        @Override
        public void a(CytadexRequest request, CytadexResponse response) {
            Map<ServerId, List<TransitPatternTrips>> patternTrips = new HashMap<>(((LineDetailLoadResponse) response).patternTripsByLineId);
            Map<ServerId, ServerId> lineIdByPattern = new HashMap<>();
            for (Map.Entry<ServerId, List<TransitPatternTrips>> entry : patternTrips.entrySet()) {
                for (TransitPatternTrips trips : entry.getValue()) {
                    lineIdByPattern.put(trips.pattern.serverId, entry.getKey());
                }
            }
            Location location = getLocation();
            LineDetailLoadCallback loader = new LineDetailLoadCallback(LineDetailFragment.this, lineGroup, patternTrips, lineIdByPattern,
                    lineGroupId, selectedLineId, selectedStopId, selectedTime, location == null ? null : LatLonE6.from(location));
            // An answer that comes once the screen's view is gone has nothing to show.
            if (getView() == null) {
                loader.cancel();
            }
            loader.load();
        }
    }

    /** The trips request is over. */
    public static void onLoaderFinished(@NonNull LineDetailFragment fragment) {
        fragment.loadTask = null;
    }

    public void setTime(Time time) {
        referenceTime = time;
    }

    /** The line whose patterns the pager shows. */
    public void showLine(@NonNull ServerId lineId) {
        selectedLineId = lineId;
    }

    /** The group mode's lines of one number; no caller picks that mode here, so only the first line is selected. */
    public void showLineGroup(@NonNull List<ServerId> lineIds, @NonNull String number) {
        selectedLineId = lineIds.isEmpty() ? selectedLineId : lineIds.get(0);
    }

    /** The empty state shows the text and the image, in place of the stops. */
    public void showEmptyState(int textResId, int imageResId) {
        TextView text = emptyStateView.findViewById(R.id.line_detail_empty_text);
        text.setText(textResId);
        text.setCompoundDrawablesWithIntrinsicBounds(0, imageResId, 0, 0);
        showingEmptyState = true;
        emptyStateView.setVisibility(View.VISIBLE);
    }

    public void reportEmptyState(@NonNull String reason, boolean isEmpty) {
        trackEvent(new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                .putString(AnalyticsAttributeKey.TYPE, "empty_state")
                .putString(AnalyticsAttributeKey.REASON, reason)
                .putBoolean(AnalyticsAttributeKey.IS_EMPTY, isEmpty)
                .build());
    }

    /** The host that the screen tells of the line and the stop that it shows. */
    public interface LineDetailUpdateTarget {
        /** The pager shows a page of the line; without details, only the line is given. */
        void onLineSelected(boolean showDetails, boolean selected, TransitLine line, BoxE6 mapBounds, List<TransitPatternTrips> patternTrips,
                            List<TransitStop> stops, TransitStop selectedStop, Integer selectedIndex, ServerId nearbyStopId);

        /** A stop of the shown page was picked; the previous one, or null, is given too. */
        void onStopSelected(boolean userPicked, List<TransitPatternTrips> patternTrips, TransitStop stop, int index, List<TransitStop> stops,
                            TransitStop previousStop, int previousIndex);

        /** The line has no trips to show. */
        void onLineUpdated(TransitLine line);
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
        TransitStop previousStop = adapter.getSelectedStop();
        int previousIndex = adapter.getSelectedIndex();
        adapter.setSelectedStop(adapter.getStops().get(position));
        adapter.setSelectedIndex(position);
        adapter.getDecorator().selectedIndex = position;
        adapter.rebuildStopTimes();
        adapter.notifyDataSetChanged();
        selectionState = true;
        notifyCallbacks(LineDetailUpdateTarget.class,
                new LineDetailStopInvoker(this, adapter, adapter.getSelectedStop(), position, adapter.getStops(), previousStop, previousIndex));
    }

    /**
     * Shows the selected line's patterns in the pager, each a list of its stops; none before the trips are given.
     * Once the pager has laid out the line's pages, {@link LineDetailAdapterChangeListener} selects the page's route letter.
     */
    public void showLinePatterns() {
        LinePatternsAdapter adapter = lineAdapters.get(selectedLineId);
        if (viewPager == null || adapter == null || viewPager.getAdapter() == adapter) {
            return;
        }
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            letters.append((char) ('A' + i));
        }
        routeLettersView.setCharacters(letters);
        viewPager.setAdapter(adapter);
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

    /** The route letter of the pager's page is selected, and the host is told of the page's line and stops. */
    public void onPageChanged() {
        currentPage = viewPager.getCurrentLogicalItem();
        routeLettersView.setSelectedPosition(currentPage);
        LineStopsAdapter adapter = getSelectedAdapter();
        if (adapter != null) {
            notifyCallbacks(LineDetailUpdateTarget.class, new LineDetailSelectionInvoker(viewPager, adapter, adapter.getLine(), true, true));
        }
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
        emptyStateView.setVisibility(empty || showingEmptyState ? View.VISIBLE : View.GONE);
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
