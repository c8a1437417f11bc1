package app.reports.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cytadex.CytadexBaseComponentActivity;
import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

import reportform.ReportFormView;
import reportform.TextReportView;
import reportform.ReportForm.ReportFormListener;

/**
 * Represents a category for line didn't stop report.
 */
public final class LineDidntStopCategory implements FormReportCategory {

    /**
     * A free-text form category with no option list, so getValueText has no text for any value.
     */
    @Override
    public boolean matches(ReportCategoryType category) {
        // Checks if the given category is for line didn't stop
        return ReportCategoryType.LINE_LINE_DIDNT_STOP.equals(category);
    }

    @Override
    public ReportCategoryType getCategory() {
        // Returns the category type for line didn't stop
        return ReportCategoryType.LINE_LINE_DIDNT_STOP;
    }

    @Override
    public View createView(CytadexBaseComponentActivity activity, ReportFormListener formListener) {
        // Creates the view for the line didn't stop report
        ReportFormView view = new TextReportView(activity, R.string.line_didnt_stop_title, R.string.line_didnt_stop_hint, formListener);
        // Inflating with attachToRoot true adds the layout into contentLayout, which is what lets
        // the label lookup below find it. The lookup must come after the inflate.
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Inflates the layout for the line didn't stop report
        layoutInflater.inflate(R.layout.free_text_report_layout, view.contentLayout, true);
        // Sets the label for the line didn't stop report
        TextView label = view.contentLayout.findViewById(R.id.free_text_report_label);
        label.setText(R.string.line_didnt_stop_label);
        return view;
    }

    /**
     * Always null for every value, including 0 and negatives.
     */
    @Override
    public String getValueText(Context context, int value) {
        // Returns null as the value text
        return null;
    }

    @Override
    public int getIconRes() {
        // Returns the icon resource for line didn't stop
        return R.drawable.img_report_line_not_stop;
    }

    @Override
    public int getWidgetIconRes() {
        // Returns the widget icon resource for line didn't stop
        return R.drawable.wdg_ic_report_line_not_stop;
    }

    @Override
    public ReportEntityType getType() {
        // Returns the entity type for line didn't stop
        return ReportEntityType.LINE;
    }

    @Override
    public int getTitleRes() {
        // Returns the title resource for line didn't stop
        return R.string.line_didnt_stop_title;
    }
}
