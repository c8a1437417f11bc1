package com.cytadex.app.reports.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.runtime.n2_2;

import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.app.reports.requests.DeleteReportJob;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.Response2;
import com.sanjuan.redtulum.R;

import util.Preconditions2;

import reportdata.ReportItem;

import java.io.IOException;

/**
 * Bound to one activity and one report id. On completion it removes that report from the adapter
 * and rebuilds the list placeholder.
 */
public final class DeleteReportCallback extends n2_2 {

    public final ReportsListActivity target;
    public final String reportId;

    public DeleteReportCallback(@NonNull ReportsListActivity target,
            @NonNull String reportId) {
        super(0);
        this.target = target;
        this.reportId = reportId;
    }

    @Override
    public final void a(CytadexRequest request, Response2 result) {
    }

    @Override
    public final boolean b(CytadexRequest request, IOException e) {
        // On an IOException, a new DeleteReportJob for the same report is enqueued, and true is
        // returned.
        DeleteReportJob job = new DeleteReportJob(target);
        Preconditions2.checkNotNull(reportId, "reportId");
        job.reportId = reportId;
        CytadexAppContext.get(target, CytadexAppApplication.class).requestManager.enqueue(job, true);
        return true;
    }

    @Override
    public final void c(CytadexRequest reportRequest, boolean param1) {
        ReportsListActivity activity = target;
        ReportsListActivity.ReportsAdapter adapter = activity.adapter;
        ReportsListActivity.ItemsHolder itemsHolder = adapter.getItemsHolder();

        ReportItem requestedItem = null;
        // A null or empty reportId matches nothing, so the list is left untouched.
        if (reportId != null && !reportId.isEmpty()) {
            for (ReportItem item : itemsHolder.items) {
                if (item.id.equals(reportId)) {
                    requestedItem = item;
                    break;
                }
            }
        }

        // If no item has this id, the views are left unchanged.
        if (requestedItem == null) {
            return;
        }

        itemsHolder.items.remove(requestedItem);

        // The placeholder is cleared first, so the empty view and footer replace the old ones
        // instead of stacking on them.
        activity.listView.detachView(activity.placeholderView);
        // The empty view is attached only when the last report was removed.
        if (itemsHolder.items.size() == 0) {
            View emptyView = activity.getLayoutInflater().inflate(R.layout.empty_reports_layout, activity.listView, false);
            activity.listView.attachView(activity.placeholderView, emptyView);
        }

        View footerView = activity.buildFooterView();
        if (footerView != null) {
            activity.listView.attachView(activity.placeholderView, footerView);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean e(CytadexRequest request, IOException e) {
        DeleteReportJob job = new DeleteReportJob(target);
        Preconditions2.checkNotNull(reportId, "reportId");
        job.reportId = reportId;
        CytadexAppContext.get(target, CytadexAppApplication.class).requestManager.enqueue(job, true);
        return true;
    }

}
