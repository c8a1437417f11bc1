package app.reports.category;

import android.view.View;

import com.cytadex.CytadexBaseComponentActivity;
import com.cytadex.app.reports.service.GenericReportView;
import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

import reportform.ReportForm.ReportFormListener;

/**
 * Represents a category for reporting temperature-related issues in lines.
 */
public final class TemperatureCategory extends OptionsReportCategory {

    @Override
    public boolean matches(ReportCategoryType category) {
        // Checks if the given category matches line temperature reports
        return ReportCategoryType.LINE_TEMPERATURE.equals(category);
    }

    @Override
    public ReportCategoryType getCategory() {
        // Returns the category type for line temperature
        return ReportCategoryType.LINE_TEMPERATURE;
    }

    /**
     * The view gets both an options array and a report array. The options array must equal
     * getOptionsArrayRes so getValueText maps indexes to the same text.
     */
    @Override
    public View createView(CytadexBaseComponentActivity activity, ReportFormListener formListener) {
        // Creates and returns the view for temperature report
        return new GenericReportView(activity, R.string.line_temperature_title, R.array.line_temperature_options_array, R.array.report_line_temperature, R.string.line_temperature_hint, formListener);
    }

    @Override
    public int getIconRes() {
        // Returns the icon resource for temperature category
        return R.drawable.img_report_temperature;
    }

    @Override
    public int getWidgetIconRes() {
        // Returns the widget icon resource for temperature category
        return R.drawable.wdg_ic_report_temperature;
    }

    @Override
    public ReportEntityType getType() {
        // Returns the entity type associated with temperature category (in this case, line)
        return ReportEntityType.LINE;
    }

    @Override
    public int getTitleRes() {
        // Returns the title resource for temperature category
        return R.string.line_temperature_title;
    }

    /**
     * For values outside this array's bounds, including negatives, getValueText returns null.
     */
    @Override
    public int getOptionsArrayRes() {
        // Returns the resource for options array related to temperature category
        return R.array.line_temperature_options_array;
    }
}
