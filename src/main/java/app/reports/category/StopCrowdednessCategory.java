/*
 * Describes the stop-level crowdedness report, which answers only to STOP_CROWDEDNESS. createView
 * builds a GenericReportView from a title, the options array, a second array resource and a hint.
 * The inherited getValueText turns a stored option index into text using getOptionsArrayRes, so
 * both must name the same options array.
 */
package app.reports.category;

import android.view.View;

import com.cytadex.CytadexBaseComponentActivity;
import com.cytadex.app.reports.service.GenericReportView;
import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

import reportform.ReportForm.ReportFormListener;

/**
 * Represents a category for stop crowdedness reporting.
 */
public final class StopCrowdednessCategory extends OptionsReportCategory {

    @Override
    public boolean matches(ReportCategoryType category) {
        return category == ReportCategoryType.STOP_CROWDEDNESS;
    }

    @Override
    public ReportCategoryType getCategory() {
        return ReportCategoryType.STOP_CROWDEDNESS;
    }

    @Override
    public View createView(CytadexBaseComponentActivity activity, ReportFormListener formListener) {
        return new GenericReportView(activity, R.string.crowdedness_title, R.array.stop_crowdedness_options_array, R.array.report_station_crowdedness, R.string.stop_crowdedness_hint, formListener);
    }

    @Override
    public int getIconRes() {
        return R.drawable.img_report_crowdedness;
    }

    @Override
    public int getWidgetIconRes() {
        return R.drawable.wdg_ic_report_crowdedness;
    }

    @Override
    public ReportEntityType getType() {
        return ReportEntityType.STOP;
    }

    @Override
    public int getTitleRes() {
        return R.string.crowdedness_title;
    }

    @Override
    public int getOptionsArrayRes() {
        // For example, value 2 gives the third entry of this array, while -1 or any index past its
        // end gives null.
        return R.array.stop_crowdedness_options_array;
    }
}
