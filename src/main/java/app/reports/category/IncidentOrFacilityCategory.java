package app.reports.category;

import android.view.View;

import com.cytadex.CytadexBaseComponentActivity;
import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

import reportform.ReportForm.ReportFormListener;

/**
 * Represents a category for incident or facility reports.
 * Variant 0 is line incident, any other variant is stop facility condition.
 */
public final class IncidentOrFacilityCategory extends SingleChoiceReportCategory {

    /**
     * Same rule as the other variant categories: 0 is line incident, and any other value is stop
     * facility condition. All switches must stay aligned.
     */
    public final int variant;

    // Constructor to initialize variant
    public IncidentOrFacilityCategory(int variant) {
        this.variant = variant;
    }

    @Override
    public boolean matches(ReportCategoryType category) {
        // Checks if the given category matches based on the variant
        switch(variant) {
            case 0:
                return ReportCategoryType.LINE_INCIDENT.equals(category);
            default:
                return ReportCategoryType.STOP_FACILITY_CONDITION.equals(category);
        }
    }

    @Override
    public ReportCategoryType getCategory() {
        // Returns the appropriate category type based on the variant
        switch(variant) {
            case 0:
                return ReportCategoryType.LINE_INCIDENT;
            default:
                return ReportCategoryType.STOP_FACILITY_CONDITION;
        }
    }

    /**
     * Each branch passes the same options array that getOptionsArrayRes returns for that variant.
     * That way getValueText in SingleChoiceReportCategory maps the chosen index to the text that
     * was shown.
     */
    @Override
    public View createView(CytadexBaseComponentActivity activity, ReportFormListener formListener) {
        // Creates the view for the report based on the variant
        switch(variant) {
            case 0:
                return SingleChoiceReportCategory.createSingleChoiceView(activity, R.string.incident_title, R.array.line_incident_options_array, R.string.line_incident_hint, formListener);
            default:
                return SingleChoiceReportCategory.createSingleChoiceView(activity, R.string.stop_facility_condition_title, R.array.stop_facility_condition_options_array, R.string.stop_facility_condition_hint, formListener);
        }
    }

    @Override
    public int getIconRes() {
        // Returns the icon resource based on the variant
        switch(variant) {
            case 0:
                return R.drawable.img_report_incident;
            default:
                return R.drawable.img_report_facility_condition;
        }
    }

    @Override
    public int getWidgetIconRes() {
        // Returns the widget icon resource based on the variant
        switch(variant) {
            case 0:
                return R.drawable.wdg_ic_report_incident;
            default:
                return R.drawable.wdg_ic_report_facility_condition;
        }
    }

    /**
     * Line entity for incidents, stop entity for facility condition, following the variant.
     */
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
        // Returns the title resource based on the variant
        switch(variant) {
            case 0:
                return R.string.incident_title;
            default:
                return R.string.stop_facility_condition_title;
        }
    }

    @Override
    public int getOptionsArrayRes() {
        // Returns the options array resource based on the variant
        switch(variant) {
            case 0:
                return R.array.line_incident_options_array;
            default:
                return R.array.stop_facility_condition_options_array;
        }
    }
}
