/*
 * Handles a click on an item of the fragment's selection dialog by closing the dialog and handing
 * the clicked position to the fragment.
 */
package linedetail;

import android.view.View;
import android.widget.AdapterView;

import com.cytadex.app.linedetail.ui.LineDetailFragment;

public final class LineDetailDialogItemClickListener implements AdapterView.OnItemClickListener {

    public final LineDetailFragment.LineDetailDialogHolder lineDetailDialogHolder;

    public LineDetailDialogItemClickListener(LineDetailFragment.LineDetailDialogHolder lineDetailDialogHolder) {
        this.lineDetailDialogHolder = lineDetailDialogHolder;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LineDetailFragment.LineDetailDialogHolder lineDetailDialogHolder = this.lineDetailDialogHolder;
        // The dialog is dismissed first, so the fragment's handling runs with the dialog already
        // closing.
        lineDetailDialogHolder.dialog.dismiss();
        LineDetailFragment.onDialogItemSelected(lineDetailDialogHolder.fragment, position);
    }
}
