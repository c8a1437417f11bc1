package app.reports.category;

/**
 * Represents a report category that includes a label for display.
 */
public interface ReportCategoryWithLabel extends ReportCategory {

    /**
     * @return the string resource ID of the label for this report category.
     */
    int getLabelRes();
}
