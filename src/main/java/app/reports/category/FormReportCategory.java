package app.reports.category;

import android.content.Context;
import android.view.View;

import com.cytadex.CytadexBaseComponentActivity;

import reportform.ReportForm.ReportFormListener;

/**
 * Represents a report category that involves a form.
 */
public interface FormReportCategory extends ReportCategory {

    /**
     * Creates a view for the form report category.
     *
     * @param activity     The activity context.
     * @param formListener The listener for report form events.
     * @return The view for the report form.
     */
    View createView(CytadexBaseComponentActivity activity, ReportFormListener formListener);

    /**
     * Retrieves the text representation of the given value for this report category.
     *
     * @param context The context used to retrieve the text.
     * @param value   The value for which to retrieve the text.
     * @return The text representation of the value, or null if there's no representation.
     */
    String getValueText(Context context, int value);

    /**
     * @return The resource ID of the widget icon associated with this report category.
     */
    int getWidgetIconRes();
}
