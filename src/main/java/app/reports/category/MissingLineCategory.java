package app.reports.category;

import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

/**
 * Represents a category for reporting missing lines.
 */
public final class MissingLineCategory implements ReportCategoryWithLabel {

    /**
     * A line entity, matched only by LINE_MISSING. It is separate from the stop missing-line
     * variant of OutOfServiceOrMissingLineCategory.
     */
    @Override
    public boolean matches(ReportCategoryType category) {
        // Checks if the given category type is a missing line report
        return ReportCategoryType.LINE_MISSING.equals(category);
    }

    @Override
    public ReportCategoryType getCategory() {
        // Returns the category type for missing line report
        return ReportCategoryType.LINE_MISSING;
    }

    @Override
    public int getLabelRes() {
        // Returns the label resource for missing line report
        return R.string.line_not_found_label;
    }

    /**
     * 0 stands for no icon. It is never a valid Android resource ID, so callers must not load it
     * as a drawable.
     */
    @Override
    public int getIconRes() {
        // No icon associated with missing line report
        return 0;
    }

    @Override
    public ReportEntityType getType() {
        // Returns the entity type for missing line report
        return ReportEntityType.LINE;
    }

    @Override
    public int getTitleRes() {
        // Returns the title resource for missing line report
        return R.string.line_not_found_title;
    }
}
