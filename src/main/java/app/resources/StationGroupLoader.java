/*
 * A Callable whose work depends on kind. Kinds 0 and 1 both call RequestDispatcher.load with the
 * dispatcher's context. Any other kind groups the stations of a PurchaseStationSelectionStep by
 * the upper-cased first letter of their names. It then sorts each letter's stations, wraps them in
 * a StationGroup, sorts the groups and returns them in a StationSelectionFragment.LoadResult.
 * source must be a RequestDispatcher for kinds 0 and 1 and a PurchaseStationSelectionStep
 * otherwise, or the cast fails.
 */
package app.resources;

import androidx.compose.foundation.lazy.layout.a0_2;

import com.cytadex.commons.utils.collections.CollectionHashMap;
import com.cytadex.ticketing.purchase.station.PurchaseStation;
import com.cytadex.ticketing.purchase.station.PurchaseStationSelectionStep;
import com.cytadex.view.address.SortComparator;

import app.adapters.StationResults;
import app.stationselection.StationSelectionFragment;
import app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public final class StationGroupLoader implements Callable {
    public final int kind;
    public final Object source;
    public StationGroupLoader(Object obj, int kind) {
        this.kind = kind;
        this.source = obj;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        Object obj = this.source;
        switch (kind) {
            case 0:
                return RequestDispatcher.load(((RequestDispatcher) obj).context);
            case 1:
                return RequestDispatcher.load(((RequestDispatcher) obj).context);
            default:
                PurchaseStationSelectionStep selectionStep = (PurchaseStationSelectionStep) obj;
                CollectionHashMap.ArrayListHashMap stationsByLetter = new CollectionHashMap.ArrayListHashMap<>();
                for (PurchaseStation purchaseStation : selectionStep.stations) {
                    // Names "berlin" and "Bonn" both map to "B". Every station whose name
                    // StringUtils.isEmpty reports as empty is keyed by null, so all of them end up
                    // in a single group.
                    String firstLetter = !StringUtils.isEmpty(purchaseStation.name) ? Character.toString(Character.toUpperCase(purchaseStation.name.charAt(0))) : null;
                    stationsByLetter.addValue(firstLetter, purchaseStation);
                }
                a0_2 stationComparator = new a0_2(3);
                ArrayList groups = new ArrayList(stationsByLetter.size());
                for (Map.Entry entry : (Set<Map.Entry>) stationsByLetter.entrySet()) {
                    CharSequence letter = (CharSequence) entry.getKey();
                    List stations = (List) entry.getValue();
                    // Each letter's list is sorted in place before it is wrapped, so every
                    // StationGroup holds its stations already in comparator order.
                    Collections.sort(stations, stationComparator);
                    groups.add(new StationResults.StationGroup(letter, stations));
                }
                Collections.sort(groups, new SortComparator(3));
                return new StationSelectionFragment.LoadResult(groups);
        }
    }
}
