package app.reports.category;

import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;

/**
 * Interface representing a report category.
 */
public interface ReportCategory {

    /**
     * Checks if the given report category type matches this report category.
     *
     * @param category The report category type to check.
     * @return true if the given category matches, false otherwise.
     */
    boolean matches(ReportCategoryType category);

    /**
     * @return The report category.
     */
    ReportCategoryType getCategory();

    /**
     * @return The resource ID of the icon associated with this report category.
     */
    int getIconRes();

    /**
     * @return The entity type associated with this report category.
     */
    ReportEntityType getType();

    /**
     * @return The resource ID of the title associated with this report category.
     */
    int getTitleRes();
}
