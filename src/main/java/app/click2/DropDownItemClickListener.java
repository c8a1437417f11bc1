/*
 * Handles an item click either from a list dialog, forwarding the position to a choice listener,
 * or from a time options drop down, where the position selects how a trip planner time is set.
 * kind picks the branch, and target and owner are cast to the types that branch expects.
 */
package app.click2;

import android.view.View;
import android.widget.AdapterView;

import com.cytadex.app.offline.tripplanner.OfflineTripPlannerOptions;
import com.cytadex.tripplanner.TripPlannerTime;
import com.cytadex.view.dialogs.DropDownListPopup;

import choices.OnChoiceListener;

import timepicker.TimePickerFragment;

/**
 * An implementation of {@link AdapterView.OnItemClickListener} for list dialog and drop down menu item clicks.
 */
public final class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 0 selects the list dialog branch; every other value selects the time picker branch.
     */
    public final int kind;
    public final View.OnCreateContextMenuListener target;
    public final Object owner;

    public DropDownItemClickListener(View.OnCreateContextMenuListener target, Object owner, int kind) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0:
                ListDialog listDialog = (ListDialog) target;
                ((OnChoiceListener) owner).onClick(listDialog, position);
                break;
            default:
                TimePickerFragment timePickerFragment = (TimePickerFragment) target;
                ((DropDownListPopup) owner).dismiss();

                TripPlannerTime tripPlannerTime;
                // Positions 0 and 3 apply a time at once, each with 0L as the second argument;
                // positions 1 and 2 open the picker for a departure or an arrival time. Any other
                // position only closes the popup.
                switch (position) {
                    case 0:
                        tripPlannerTime = TripPlannerTime.now();
                        timePickerFragment.applyOptions(new OfflineTripPlannerOptions(tripPlannerTime), 0L);
                        break;
                    case 1:
                        timePickerFragment.showTimePicker(TripPlannerTime.Type.DEPART);
                        break;
                    case 2:
                        timePickerFragment.showTimePicker(TripPlannerTime.Type.ARRIVE);
                        break;
                    case 3:
                        tripPlannerTime = new TripPlannerTime(TripPlannerTime.Type.LAST, -1L);
                        timePickerFragment.applyOptions(new OfflineTripPlannerOptions(tripPlannerTime), 0L);
                }
        }
    }
}
