/*
 * Describes the stop-level report that a station is closed, which matches only
 * STOP_STATION_CLOSED. ReportCategoryRegistry lists it among its check categories, which supply a
 * label string resource instead of a form view.
 */
package app.reports.category;

import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

/**
 * Represents a report category for station closure.
 */
public final class StationClosedCategory implements ReportCategoryWithLabel {

    @Override
    public boolean matches(ReportCategoryType category) {
        // A null category yields false here instead of throwing.
        return ReportCategoryType.STOP_STATION_CLOSED.equals(category);
    }

    @Override
    public ReportCategoryType getCategory() {
        return ReportCategoryType.STOP_STATION_CLOSED;
    }

    @Override
    public int getLabelRes() {
        return R.string.stop_station_closed_label;
    }

    @Override
    public int getIconRes() {
        return R.drawable.img_report_station_closed;
    }

    @Override
    public ReportEntityType getType() {
        return ReportEntityType.STOP;
    }

    @Override
    public int getTitleRes() {
        return R.string.stop_station_closed_title;
    }
}
