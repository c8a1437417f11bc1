package app.reports.category;

import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

/**
 * Represents a category for out of service or missing line reports.
 * Variant 0 is line out of service, any other variant is stop missing line.
 */
public final class OutOfServiceOrMissingLineCategory implements ReportCategoryWithLabel {

    /**
     * 0 selects line out of service, and any other value selects stop missing line. Every switch
     * below branches on the same rule, which keeps matches, getCategory, label, icon, type and
     * title consistent. The registry uses 0 and 1.
     */
    public final int variant;

    // Constructor to initialize variant
    public OutOfServiceOrMissingLineCategory(int variant) {
        this.variant = variant;
    }

    @Override
    public boolean matches(ReportCategoryType category) {
        // Checks if the given category type matches based on the variant
        switch(variant) {
            case 0:
                return ReportCategoryType.LINE_OUT_OF_SERVICE.equals(category);
            default:
                return ReportCategoryType.STOP_MISSING_LINE.equals(category);
        }
    }

    @Override
    public ReportCategoryType getCategory() {
        // Returns the appropriate category type based on the variant
        switch(variant) {
            case 0:
                return ReportCategoryType.LINE_OUT_OF_SERVICE;
            default:
                return ReportCategoryType.STOP_MISSING_LINE;
        }
    }

    @Override
    public int getLabelRes() {
        // Returns the appropriate label resource based on the variant
        switch(variant) {
            case 0:
                return R.string.line_out_of_service_label;
            default:
                return R.string.stop_missing_line_label;
        }
    }

    /**
     * Unlike MissingLineCategory, both branches supply a real icon.
     */
    @Override
    public int getIconRes() {
        // Returns the appropriate icon resource based on the variant
        switch(variant) {
            case 0:
                return R.drawable.img_report_line_out_of_service;
            default:
                return R.drawable.img_report_missing_line;
        }
    }

    @Override
    public ReportEntityType getType() {
        // Returns the entity type based on the variant
        switch(variant) {
            case 0:
                return ReportEntityType.LINE;
            default:
                return ReportEntityType.STOP;
        }
    }

    @Override
    public int getTitleRes() {
        // Returns the appropriate title resource based on the variant
        switch(variant) {
            case 0:
                return R.string.line_out_of_service_title;
            default:
                return R.string.stop_missing_line_title;
        }
    }
}
