package reportform;

import android.content.Context;

import reportform.ReportForm.ReportFormListener;

/** A report form where a number of stars is given. */
public final class RatingReportView extends ReportFormView {

    public RatingReportView(Context context, int titleRes, int hintRes, ReportFormListener formListener) {
        super(context, titleRes, hintRes, formListener);
    }
}
