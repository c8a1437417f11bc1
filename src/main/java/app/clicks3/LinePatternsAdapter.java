/*
 * Feeds a view pager with one page per transit pattern of a line, each page a RecyclerView listing
 * that pattern's stops through its own LineStopsAdapter. The constructor builds all those adapters
 * up front, in list order, and records each pattern's server id against its page index, then wraps
 * both collections read-only. createView makes the page container, and bindView wires it to the
 * matching adapter, the shared view pool and the decorations. With no patterns the pager still has
 * one page, which holds an alert view instead of a list.
 */
package app.clicks3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.view.LayoutInflater;

import com.cytadex.app.linedetail.ui.LineDetailFragment;

import com.cytadex.database.DbEntityRef;
import com.cytadex.design.view.AlertMessageView;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitPattern;
import com.cytadex.transit.TransitPatternTrips;
import com.cytadex.transit.TransitStop;
import com.sanjuan.redtulum.R;

import pager.ViewPagerAdapter;
import util.Preconditions2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LinePatternsAdapter extends ViewPagerAdapter<View> {

    /**
     * One stop-list adapter per pattern, stored at the same index as its page.
     */
    @NonNull
    public final List<LineStopsAdapter> adapters;

    @NonNull
    public final TransitLine line;

    /**
     * Shared by every page's RecyclerView so stop rows can be reused across pages; the constructor
     * rejects null here.
     */
    @NonNull
    public final RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Maps a pattern's server id to its page index; if two patterns share an id, the later index
     * wins.
     */
    @NonNull
    public final Map<ServerId, Integer> positionByPattern;
    public final PatternListener listener;
    /**
     * Extra decorations added to every bound page before that page's own decorator.
     */
    public final List<RecyclerView.ItemDecoration> itemDecorations;

    public interface PatternListener extends LineStopsAdapter.StopSelectionListener {
    }

    /**
     * map supplies, by pattern server id, a value handed to that pattern's LineStopsAdapter, null
     * when the id is absent; stopIdByPattern supplies the stop id used to look up the pattern's
     * stop indices.
     */
    public LinePatternsAdapter(@NonNull Context context, @NonNull TransitLine transitLine, @NonNull List<TransitPatternTrips> list, Map<ServerId, ServerId> map, Map<ServerId, ServerId> stopIdByPattern, List<RecyclerView.ItemDecoration> decorations, @NonNull RecyclerView.RecycledViewPool pool, @NonNull LineStopsAdapter.ScheduleProvider scheduleProvider, PatternListener patternListener) {
        this.line = transitLine;
        this.itemDecorations = decorations;
        Preconditions2.checkNotNull(pool, "pool");
        this.recycledViewPool = pool;
        this.listener = patternListener;
        int size = list.size();
        ArrayList<LineStopsAdapter> adapterList = new ArrayList<>(size);
        ArrayMap<ServerId, Integer> positions = new ArrayMap<>(size);
        int i = 0;
        for (TransitPatternTrips transitPatternTrips : list) {
            TransitPattern transitPattern = transitPatternTrips.pattern;
            int[] stopIndices = transitPattern.getStopIndices(stopIdByPattern.get(transitPattern.serverId));
            ServerId serverId = transitPattern.serverId;
            List<DbEntityRef<TransitStop>> stopRefs = transitPattern.stopRefs;
            // Only the first matching index is used; when there is none, or it falls outside
            // stopRefs (say index 5 with three stops), the adapter gets a null stop.
            DbEntityRef stopRef = stopIndices.length == 0 ? null : (stopIndices[0] < 0 || stopIndices[0] >= stopRefs.size()) ? null : stopRefs.get(stopIndices[0]);
            adapterList.add(new LineStopsAdapter(context, this.line, DbEntityRef.getEntities(stopRefs), transitPatternTrips, map.get(serverId), stopRef == null ? null : (TransitStop) stopRef.get(), scheduleProvider, this.listener));
            // The page index i matches the adapter's position in adapterList.
            positions.put(serverId, Integer.valueOf(i));
            i++;
        }
        this.adapters = Collections.unmodifiableList(adapterList);
        this.positionByPattern = Collections.unmodifiableMap(positions);
    }

    /**
     * Returns null rather than throwing for an index outside the adapter list.
     */
    public final LineStopsAdapter getAdapterAt(int i) {
        if (i < 0 || i >= this.adapters.size()) {
            return null;
        }
        return this.adapters.get(i);
    }

    @Override
    public final void bindView(int i, View view) {
        // With no patterns the only page is the alert view from createView, which is not a
        // RecyclerView, so the cast below must be skipped.
        if (this.adapters.isEmpty()) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) view;
        LineStopsAdapter adapterAt = getAdapterAt(i);
        // Scrolls so the selected row sits about three rows below the top: selected index 7
        // scrolls to 4, while 1 clamps to 0.
        int iMax = Math.max(0, adapterAt.getSelectedIndex() - 3);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setRecycledViewPool(this.recycledViewPool);
        recyclerView.setAdapter(adapterAt);
        recyclerView.scrollToPosition(iMax);
        Iterator<RecyclerView.ItemDecoration> it = this.itemDecorations.iterator();
        while (it.hasNext()) {
            recyclerView.addItemDecoration(it.next());
        }
        recyclerView.addItemDecoration(adapterAt.getDecorator());
    }

    @Override
    public final View createView(ViewGroup viewGroup, int i) {
        ViewGroup view;
        if (this.adapters.isEmpty()) {
            // No patterns: show the empty-state message instead of a list.
            AlertMessageView emptyView = (AlertMessageView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.line_detail_empty_view, viewGroup, false);
            emptyView.setPositiveButtonClickListener(v -> {
                // The retry shows the line's patterns again, as DispatchingClickListener's kind 4 does.
                if (listener != null) {
                    ((LineDetailFragment) listener).showLinePatterns();
                }
            });
            view = emptyView;
        } else {
            RecyclerView recyclerView = new RecyclerView(viewGroup.getContext(), null);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);
            view = recyclerView;
        }
        // The tag names the page by its position, for example item#2 for the third page.
        view.setTag("item#" + i);
        return view;
    }

    @Override
    public final int getCount() {
        // Always at least one page, so the empty view can be shown.
        return Math.max(1, this.adapters.size());
    }

    @Override
    public final void notifyDataSetChanged() {
        // Refreshes the pager first, then every per-pattern adapter, so lists already bound redraw
        // too.
        super.notifyDataSetChanged();
        Iterator<LineStopsAdapter> it = this.adapters.iterator();
        while (it.hasNext()) {
            it.next().notifyDataSetChanged();
        }
    }
}
