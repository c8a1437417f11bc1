package app.reports.category;

import android.view.View;

import com.cytadex.CytadexBaseComponentActivity;
import com.cytadex.app.reports.service.GenericReportView;
import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

import reportform.ReportForm.ReportFormListener;

/**
 * Represents a report category for line cleanliness.
 */
public final class LineCleanlinessCategory extends OptionsReportCategory {

    @Override
    public boolean matches(ReportCategoryType category) {
        // Checks if the given category type matches line cleanliness
        return ReportCategoryType.LINE_CLEANLINESS.equals(category);
    }

    @Override
    public ReportCategoryType getCategory() {
        // Returns the category type for line cleanliness
        return ReportCategoryType.LINE_CLEANLINESS;
    }

    /**
     * The options array passed to the view is the one getOptionsArrayRes returns, so indexes
     * chosen in the view map back to the same text in getValueText. Keep the two in step.
     */
    @Override
    public View createView(CytadexBaseComponentActivity activity, ReportFormListener formListener) {
        // Creates a generic report view for line cleanliness
        return new GenericReportView(activity, R.string.cleanliness_title, R.array.line_cleanliness_options_array, R.array.report_line_cleanliness, R.string.line_cleanliness_hint, formListener);
    }

    @Override
    public int getIconRes() {
        // Returns the icon resource for line cleanliness
        return R.drawable.img_report_cleanliness;
    }

    @Override
    public int getWidgetIconRes() {
        // Returns the widget icon resource for line cleanliness
        return R.drawable.wdg_ic_report_cleanliness;
    }

    @Override
    public ReportEntityType getType() {
        // Returns the entity type for line cleanliness
        return ReportEntityType.LINE;
    }

    /**
     * This shares cleanliness_title with the stop cleanliness variant of
     * CrowdednessOrCleanlinessCategory. Only the options, hint and report arrays tell the two
     * apart.
     */
    @Override
    public int getTitleRes() {
        // Returns the title resource for line cleanliness
        return R.string.cleanliness_title;
    }

    @Override
    public int getOptionsArrayRes() {
        // Returns the options array resource for line cleanliness
        return R.array.line_cleanliness_options_array;
    }
}
