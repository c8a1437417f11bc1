package reportform;

import android.content.Context;

import reportform.ReportForm.ReportFormListener;

/** A report form whose content is text only; it takes no value. */
public final class TextReportView extends ReportFormView {

    public TextReportView(Context context, int titleRes, int hintRes, ReportFormListener formListener) {
        super(context, titleRes, hintRes, formListener);
    }
}
