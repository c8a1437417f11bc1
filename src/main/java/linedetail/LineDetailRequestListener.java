/*
 * Handles completion of the fragment's batch of line detail requests. Success is taken only when
 * the second result list is empty. On success, the service alerts carried by the responses are
 * grouped by key and pushed into every stop adapter in both adapter maps. The schedules are then
 * refreshed and the loading callback receives the mapped responses. Otherwise the loading callback
 * gets onError and no adapter is touched.
 */
package linedetail;

import androidx.annotation.NonNull;

import com.cytadex.app.linedetail.ui.LineDetailFragment;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.RequestCallbacks;
import com.cytadex.commons.utils.collections.CollectionHashMap;

import linedetail2.LineDetailPagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import app.clicks3.LinePatternsAdapter;
import app.clicks3.LineStopsAdapter;

import linerequests.LineDetailResponseMapper;

import loading.LoadingCallback;

public final class LineDetailRequestListener extends RequestCallbacks<LineDetailRequest, LineDetailResponse> {

    public final LineDetailFragment lineDetailFragment;

    public LineDetailRequestListener(LineDetailFragment lineDetailFragment) {
        this.lineDetailFragment = lineDetailFragment;
    }

    @Override
    public final void onRequestsCompleted(CytadexRequest cytadexRequest, @NonNull ArrayList arrayList, @NonNull ArrayList arrayList2) {
        LineDetailFragment lineDetailFragment = this.lineDetailFragment;
        // The pending request is cleared before the outcome is checked, so it is cleared on both
        // success and error.
        lineDetailFragment.pendingRequest = null;
        LoadingCallback loadingcallback = lineDetailFragment.loadingCallback;
        if (arrayList2.isEmpty()) {
            CollectionHashMap.ArrayListHashMap arrayListHashMap = new CollectionHashMap.ArrayListHashMap();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                LineDetailServiceAlert lineDetailServiceAlert = ((LineDetailResponse) it.next()).serviceAlert;
                if (lineDetailServiceAlert != null) {
                    // Responses without an alert are skipped, and alerts sharing a key are
                    // collected into one list under that key.
                    arrayListHashMap.addValue(lineDetailServiceAlert.key, lineDetailServiceAlert);
                }
            }
            Iterator lineAdapterIterator = ((java.util.Collection) lineDetailFragment.lineAdapters.values()).iterator();
            while (true) {
                if (!lineAdapterIterator.hasNext()) {
                    break;
                }
                // Each per-line adapter holds several stop adapters, and every one of them
                // receives the same alert map.
                for (LineStopsAdapter lineStopsAdapter : ((LinePatternsAdapter) lineAdapterIterator.next()).adapters) {
                    lineStopsAdapter.updateSchedules(arrayListHashMap);
                }
            }
            Iterator groupAdapterIterator = ((java.util.Collection) lineDetailFragment.groupAdapters.values()).iterator();
            while (true) {
                if (!groupAdapterIterator.hasNext()) {
                    break;
                }
                ((LineDetailPagerAdapter) groupAdapterIterator.next()).adapter.updateSchedules(arrayListHashMap);
            }
            // Schedules are refreshed for all adapters before the selected adapter's schedule view
            // is updated and the loading callback is told that loading is done.
            lineDetailFragment.refreshSchedules();
            lineDetailFragment.updateScheduleView(lineDetailFragment.getSelectedAdapter());
            loadingcallback.onLoaded(LineDetailResponseMapper.fromResponses(arrayList));
            return;
        }
        loadingcallback.onError();
    }
}
