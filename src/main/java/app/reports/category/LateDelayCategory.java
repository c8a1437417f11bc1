package app.reports.category;

import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

/**
 * Represents a report category for late delay.
 */
public final class LateDelayCategory implements ReportCategoryWithLabel {

    /**
     * A label-only category with no form view or widget icon, kept in the registry's check list.
     * Only LINE_LATE_DELAY matches.
     */
    @Override
    public boolean matches(ReportCategoryType category) {
        // Checks if the given category type is for late delay
        return ReportCategoryType.LINE_LATE_DELAY.equals(category);
    }

    @Override
    public ReportCategoryType getCategory() {
        // Returns the late delay category type
        return ReportCategoryType.LINE_LATE_DELAY;
    }

    /**
     * The label and the title both come from the line_schedule_incorrect strings.
     */
    @Override
    public int getLabelRes() {
        // Returns the label resource for late delay
        return R.string.line_schedule_incorrect_label;
    }

    @Override
    public int getIconRes() {
        // Returns the icon resource for late delay
        return R.drawable.img_report_late;
    }

    @Override
    public ReportEntityType getType() {
        // Returns the entity type for late delay
        return ReportEntityType.LINE;
    }

    @Override
    public int getTitleRes() {
        // Returns the title resource for late delay
        return R.string.line_schedule_incorrect_title;
    }
}
