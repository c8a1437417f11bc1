package reportform;

import android.view.View;
import android.widget.AdapterView;

/** Chooses the clicked option of a single-choice form and hands its index on. */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final SingleChoiceReportView view;

    public ItemClickListener(SingleChoiceReportView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        view.selectedIndex = position;
        view.formListener.onReportValueChanged(position);
    }
}
