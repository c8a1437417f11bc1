/*
 * Shows the reports list for one transit stop identified by serverId. It adds the metro entities
 * loader to the ids the parent requires. It fills the title row from the stop once one matching
 * serverId is available, loading it asynchronously when it is not. It then sends a report request
 * built for that stop. Choosing a category opens a dialog for the stop, and a successful send
 * through SendReportFragment's listener sends the same stop request again.
 */
package com.cytadex.app.reports.list;

import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.cytadex.app.reports.requests.SendReportFragment;
import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.metroentities.MetroEntitiesLoader;
import com.cytadex.metroentities.MetroEntityType;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitStop;

import reportdata.ReportTarget;
import reportdialogs.ReportDialogFactory;

import java.util.Set;

public class StopsReportsListActivity extends ReportsListActivity implements SendReportFragment.Listener {

    /**
     * Passed as the list mode when the category dialog is built.
     */
    public static final int STOPS_LIST_MODE = 0;

    @Override
    @NonNull
    public final Set<String> getRequiredLoaderIds() {
        // Adds to the set returned by the parent and returns that same set.
        Set<String> ids = super.getRequiredLoaderIds();
        ids.add("GTFS_METRO_ENTITIES_LOADER");
        return ids;
    }

    @Override
    public final void onStopLoaded(Parcelable parcelable) {
        TransitStop result = (TransitStop) parcelable;
        // Only a stop whose id matches serverId is shown. A null or different stop falls through
        // to an async load, whose result re-enters this method only when it matches serverId.
        if (result != null && serverId.equals(result.id)) {
            ListItemView titleView = findViewById(com.sanjuan.redtulum.R.id.reports_list_title);
            titleView.setTitle(result.name);
            titleView.setIcon(result.icon);
            titleView.setSubtitle(result.subtitle);

            // The report request is sent only after the title is filled from a stop matching
            // serverId.
            this.sendReport(buildStopReportRequest());
            return;
        }

        // The stop is not available yet: load it from the metro entities first.
        MetroEntitiesLoader loader = new MetroEntitiesLoader(LoaderContext.get(), getClass().getSimpleName());
        // Only the stop for serverId is requested, so the success callback looks up that one
        // entity.
        loader.requiredIds.add(MetroEntityType.TRANSIT_STOP, serverId);
        loader.loadAsync(null).addOnSuccessListener(this,
                loaded -> {
                    TransitStop stop = (TransitStop) loaded.get(MetroEntityType.TRANSIT_STOP, serverId);
                    if (stop != null && serverId.equals(stop.id)) {
                        onStopLoaded(stop);
                    }
                });
    }

    @Override
    public final void showCategoryDialog() {
        // A synthetic ACTION_CANCEL at (0,0) is dispatched so any touch or press in progress on
        // the list is cancelled before the dialog opens.
        listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0));

        ReportDialogFactory.createCategoryDialog(ReportEntityType.STOP, serverId, STOPS_LIST_MODE)
                .show(getSupportFragmentManager(), "ReportCategoryListDialog");
    }

    // region Listener implementation

    @Override
    public final void onResult(boolean sentSuccessfully) {
        // A failed send changes nothing; a successful one sends a fresh request for the stop.
        if (sentSuccessfully) {
            this.sendReport(buildStopReportRequest());
        }
    }

    @NonNull
    public final ReportTarget buildStopReportRequest() {
        // Entity id and type come from this screen's stop; filter is left null and enabled is set
        // to true.
        ReportTarget target = new ReportTarget();
        target.entityId = serverId;
        target.entityType = ReportEntityType.STOP;
        target.filter = null;
        target.enabled = true;
        return target;
    }

    // endregion
}
