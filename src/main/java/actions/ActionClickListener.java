package actions;

import android.view.View;

import androidx.annotation.NonNull;

import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingDropOffView;
import com.cytadex.app.tod.model.TodRideVehicleAction;

/**
 * The vehicle action clicks of the autonomous ride heading to its drop-off (kind 12 of
 * app.click2.ActionClickListener, whose other kinds are not in the build): the clicked view's
 * tag holds the action, and a view without one is ignored.
 */
public final class ActionClickListener implements View.OnClickListener {

    @NonNull
    private final Object target;

    private final int kind;

    public ActionClickListener(@NonNull Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 12) {
            TodRideVehicleAction action = (TodRideVehicleAction) view.getTag();
            if (action != null) {
                ((TodAutonomousRideHeadingDropOffView) target).onVehicleAction(action);
            }
        }
    }
}
