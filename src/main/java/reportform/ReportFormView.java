/*
 * Builds a vertical report form with a title line, a hint line and then a frame that each kind of
 * form fills with its own content. Subclasses pass their listener through to this constructor. The
 * click and rating listeners reach it through formListener and hand on the value the user gives.
 */
package reportform;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import reportform.ReportForm.ReportFormListener;

/** A report form: its title, its hint and the content that a category inflates into contentLayout. */
public class ReportFormView extends LinearLayout {

    public final ViewGroup contentLayout;
    public final ReportFormListener formListener;

    public ReportFormView(Context context, int titleRes, int hintRes, ReportFormListener formListener) {
        super(context);
        this.formListener = formListener;
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(titleRes);
        addView(title);
        TextView hint = new TextView(context);
        hint.setText(hintRes);
        addView(hint);
        contentLayout = new FrameLayout(context);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
