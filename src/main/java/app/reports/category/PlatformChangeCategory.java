package app.reports.category;

import android.view.View;

import com.cytadex.CytadexBaseComponentActivity;
import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

import reportform.ReportForm.ReportFormListener;

/**
 * Represents a category for reporting platform changes.
 */
public final class PlatformChangeCategory extends SingleChoiceReportCategory {

    /**
     * A single-choice form on a line. Its title string serves both as the form title and as the
     * value of getTitleRes.
     */
    @Override
    public boolean matches(ReportCategoryType category) {
        // Checks if the given category type is a platform change
        return ReportCategoryType.LINE_PLATFORM_CHANGE.equals(category);
    }

    @Override
    public ReportCategoryType getCategory() {
        // Returns the category type for platform change report
        return ReportCategoryType.LINE_PLATFORM_CHANGE;
    }

    /**
     * The options array here must stay the same as getOptionsArrayRes. getValueText reads that
     * array to turn the selected index into text, and it returns null for -1, the unselected
     * index.
     */
    @Override
    public View createView(CytadexBaseComponentActivity activity, ReportFormListener formListener) {
        // Creates and returns the view for platform change report
        return SingleChoiceReportCategory.createSingleChoiceView(activity, R.string.line_platform_change_title, R.array.line_platform_change_options_array, R.string.line_platform_change_hint, formListener);
    }

    @Override
    public int getIconRes() {
        // Returns the icon resource for platform change report
        return R.drawable.img_report_platform_change;
    }

    @Override
    public int getWidgetIconRes() {
        // Returns the widget icon resource for platform change report
        return R.drawable.wdg_ic_report_platform_change;
    }

    @Override
    public ReportEntityType getType() {
        // Returns the entity type for platform change report
        return ReportEntityType.LINE;
    }

    @Override
    public int getTitleRes() {
        // Returns the title resource for platform change report
        return R.string.line_platform_change_title;
    }

    @Override
    public int getOptionsArrayRes() {
        // Returns the options array resource for platform change report
        return R.array.line_platform_change_options_array;
    }
}
