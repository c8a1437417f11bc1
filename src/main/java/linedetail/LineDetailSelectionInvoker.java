/*
 * Delivers a line selection to a LineDetailUpdateTarget passed in as a plain object, using the
 * view, adapter, line and flags fixed at construction. Map bounds, pattern trips, stops, selected
 * stop, selected index and station id are read from the stop adapter only when showDetails is
 * true; otherwise each is passed as null.
 */
package linedetail;

import android.view.View;

import com.cytadex.app.linedetail.ui.LineDetailFragment;
import com.cytadex.commons.geo.BoxE6;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitStop;

import linedetail2.LineDetailAdapter;

import java.util.Collections;
import java.util.List;

import app.clicks3.LineStopsAdapter;

import common.Executable;

public final class LineDetailSelectionInvoker implements Executable {

    public final View view;

    public final boolean showDetails;

    public final boolean selected;

    public final TransitLine transitLine;

    public final LineStopsAdapter lineStopsAdapter;

    public LineDetailSelectionInvoker(View view, LineStopsAdapter lineStopsAdapter, TransitLine transitLine, boolean showDetails, boolean selected) {
        this.view = view;
        this.showDetails = showDetails;
        this.selected = selected;
        this.transitLine = transitLine;
        this.lineStopsAdapter = lineStopsAdapter;
    }

    @Override
    public final boolean invoke(Object obj) {
        // The argument must be a LineDetailUpdateTarget, or the cast throws ClassCastException.
        LineDetailFragment.LineDetailUpdateTarget lineDetailUpdateTarget = (LineDetailFragment.LineDetailUpdateTarget) obj;
        boolean showDetails = this.showDetails;
        LineStopsAdapter lineStopsAdapter = this.lineStopsAdapter;
        // Details are only passed on when they should be shown
        BoxE6 mapBounds = !showDetails ? null : lineStopsAdapter.mapBounds;
        // A LineDetailAdapter supplies the trips of all its patterns; any other stop adapter has
        // its single pattern trips wrapped in a one-element list.
        List list = !showDetails ? null : lineStopsAdapter instanceof LineDetailAdapter ? ((LineDetailAdapter) lineStopsAdapter).allPatternTrips : Collections.singletonList(lineStopsAdapter.getPatternTrips());
        List list2 = !showDetails ? null : lineStopsAdapter.getStops();
        TransitStop transitStop = !showDetails ? null : lineStopsAdapter.getSelectedStop();
        // The index is boxed so that it can be null when details are not shown.
        Integer valueOf = !showDetails ? null : Integer.valueOf(lineStopsAdapter.getSelectedIndex());
        ServerId serverId = showDetails ? lineStopsAdapter.getStationId() : null;
        lineDetailUpdateTarget.onLineSelected(showDetails, selected, transitLine, mapBounds, list, list2, transitStop, valueOf, serverId);
        // The result is false on every call, after the target has been notified.
        return false;
    }
}
