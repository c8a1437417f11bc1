package app.reports.category;

import android.view.View;

import com.cytadex.CytadexBaseComponentActivity;
import com.cytadex.app.reports.service.GenericReportView;
import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

import reportform.ReportForm.ReportFormListener;

/**
 * Represents a report category for crowdedness or cleanliness.
 * Variant 0 is line crowdedness, any other variant is stop cleanliness.
 */
public final class CrowdednessOrCleanlinessCategory extends OptionsReportCategory {

    /**
     * Only 0 selects the line crowdedness branch. Every other value, negative ones included,
     * selects stop cleanliness, so 1 and 7 behave alike. Every switch below must branch the same
     * way, or matches and getCategory will disagree.
     */
    public final int variant;

    public CrowdednessOrCleanlinessCategory(int variant) {
        this.variant = variant;
    }

    @Override
    public boolean matches(ReportCategoryType category) {
        // Matches based on the variant
        switch(variant) {
            case 0:
                return ReportCategoryType.LINE_CROWDEDNESS.equals(category);
            default:
                return ReportCategoryType.STOP_CLEANLINESS.equals(category);
        }
    }

    @Override
    public ReportCategoryType getCategory() {
        // Gets the report category type based on the variant
        switch(variant) {
            case 0:
                return ReportCategoryType.LINE_CROWDEDNESS;
            default:
                return ReportCategoryType.STOP_CLEANLINESS;
        }
    }

    /**
     * In each branch, the options array given to the view equals the one getOptionsArrayRes
     * returns for that variant. This lets getValueText resolve indexes against the same list.
     */
    @Override
    public View createView(CytadexBaseComponentActivity activity, ReportFormListener formListener) {
        // Creates the view for the report based on the variant
        switch(variant) {
            case 0:
                return new GenericReportView(activity, R.string.crowdedness_title, R.array.line_crowdedness_options_array, R.array.report_line_crowdedness, R.string.line_crowdedness_hint, formListener);
            default:
                return new GenericReportView(activity, R.string.cleanliness_title, R.array.stop_cleanliness_options_array, R.array.report_station_cleanliness, R.string.stop_cleanliness_hint, formListener);
        }
    }

    @Override
    public int getIconRes() {
        // Gets the icon resource based on the variant
        switch(variant) {
            case 0:
                return R.drawable.img_report_crowdedness;
            default:
                return R.drawable.img_report_cleanliness;
        }
    }

    @Override
    public int getWidgetIconRes() {
        // Gets the widget icon resource based on the variant
        switch(variant) {
            case 0:
                return R.drawable.wdg_ic_report_crowdedness;
            default:
                return R.drawable.wdg_ic_report_cleanliness;
        }
    }

    /**
     * The entity type follows the variant: line for crowdedness, stop for cleanliness.
     */
    @Override
    public ReportEntityType getType() {
        // Gets the entity type based on the variant
        switch(variant) {
            case 0:
                return ReportEntityType.LINE;
            default:
                return ReportEntityType.STOP;
        }
    }

    @Override
    public int getTitleRes() {
        // Gets the title resource based on the variant
        switch(variant) {
            case 0:
                return R.string.crowdedness_title;
            default:
                return R.string.cleanliness_title;
        }
    }

    @Override
    public int getOptionsArrayRes() {
        // Gets the options array resource based on the variant
        switch(variant) {
            case 0:
                return R.array.line_crowdedness_options_array;
            default:
                return R.array.stop_cleanliness_options_array;
        }
    }
}
