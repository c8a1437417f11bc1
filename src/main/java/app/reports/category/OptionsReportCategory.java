package app.reports.category;

import android.content.Context;

/**
 * Represents a report category that includes options for selection.
 */
public abstract class OptionsReportCategory implements FormReportCategory {

    @Override
    public final String getValueText(Context context, int value) {
        // Get the value text from the options array resource
        String[] options = context.getResources().getStringArray(getOptionsArrayRes());
        // Any index outside the array, such as -1 or the array length, yields null rather than an
        // exception.
        if (value >= 0 && value < options.length) {
            return options[value];
        }
        // Return null if the value is out of range
        return null;
    }

    public abstract int getOptionsArrayRes();
}
