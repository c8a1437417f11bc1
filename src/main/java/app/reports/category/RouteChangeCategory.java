package app.reports.category;

import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

/**
 * Represents a category for reporting route changes.
 */
public final class RouteChangeCategory implements ReportCategoryWithLabel {

    /**
     * A label-only line category kept in the registry's check list, with no form view or widget
     * icon. Only LINE_ROUTE_CHANGE matches.
     */
    @Override
    public boolean matches(ReportCategoryType category) {
        // Checks if the given category type is a route change
        return ReportCategoryType.LINE_ROUTE_CHANGE.equals(category);
    }

    @Override
    public ReportCategoryType getCategory() {
        // Returns the category type for route change
        return ReportCategoryType.LINE_ROUTE_CHANGE;
    }

    /**
     * The label and the title come from the matching line_route_change strings.
     */
    @Override
    public int getLabelRes() {
        // Returns the label resource for route change
        return R.string.line_route_change_label;
    }

    @Override
    public int getIconRes() {
        // Returns the icon resource for route change
        return R.drawable.img_report_route_change;
    }

    @Override
    public ReportEntityType getType() {
        // Returns the entity type for route change
        return ReportEntityType.LINE;
    }

    @Override
    public int getTitleRes() {
        // Returns the title resource for route change
        return R.string.line_route_change_title;
    }
}
