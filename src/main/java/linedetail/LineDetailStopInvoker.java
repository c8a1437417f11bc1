/*
 * Delivers a stop selection to a LineDetailUpdateTarget. The origin and destination stops, their
 * indexes and the stop list are fixed at construction, while the fragment's selection state and
 * the adapter's pattern trips are read when the invoker runs.
 */
package linedetail;

import com.cytadex.app.linedetail.ui.LineDetailFragment;
import com.cytadex.transit.TransitStop;

import linedetail2.LineDetailAdapter;

import java.util.Collections;
import java.util.List;

import app.clicks3.LineStopsAdapter;

import common.Executable;

public final class LineDetailStopInvoker implements Executable {

    public final LineDetailFragment lineDetailFragment;

    public final LineStopsAdapter lineStopsAdapter;

    public final TransitStop originStop;

    public final int originIndex;

    public final List stopList;

    public final TransitStop destinationStop;

    public final int destinationIndex;

    public LineDetailStopInvoker(LineDetailFragment lineDetailFragment, LineStopsAdapter lineStopsAdapter, TransitStop originStop, int originIndex, List stopList, TransitStop destinationStop, int destinationIndex) {
        this.lineDetailFragment = lineDetailFragment;
        this.lineStopsAdapter = lineStopsAdapter;
        this.originStop = originStop;
        this.originIndex = originIndex;
        this.stopList = stopList;
        this.destinationStop = destinationStop;
        this.destinationIndex = destinationIndex;
    }

    @Override
    public final boolean invoke(Object obj) {
        LineDetailFragment.LineDetailUpdateTarget lineDetailUpdateTarget = (LineDetailFragment.LineDetailUpdateTarget) obj;
        LineStopsAdapter lineStopsAdapter = this.lineStopsAdapter;
        // The trips follow the same rule as a line selection: a LineDetailAdapter gives all its
        // pattern trips, and any other adapter gives a one-element list of its own pattern trips.
        lineDetailUpdateTarget.onStopSelected(this.lineDetailFragment.selectionState, !(lineStopsAdapter instanceof LineDetailAdapter) ? Collections.singletonList(lineStopsAdapter.getPatternTrips()) : ((LineDetailAdapter) lineStopsAdapter).allPatternTrips, this.originStop, this.originIndex, this.stopList, this.destinationStop, this.destinationIndex);
        // The result is false on every call.
        return false;
    }
}
