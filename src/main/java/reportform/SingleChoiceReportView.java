package reportform;

import android.content.Context;

import reportform.ReportForm.ReportFormListener;

/** A report form where one option of a list is chosen; selectedIndex is -1 until then. */
public final class SingleChoiceReportView extends ReportFormView {

    public int selectedIndex = -1;

    public SingleChoiceReportView(Context context, int titleRes, int hintRes, ReportFormListener formListener) {
        super(context, titleRes, hintRes, formListener);
    }
}
