package clicks;

import android.view.View;

import androidx.annotation.NonNull;

import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideWaitingAtPickupView;
import com.cytadex.app.tod.model.TodRideVehicleAction;

/**
 * The colour button's click of the autonomous ride waiting at its pickup: a copy of kind 14 of
 * app.clicks.ActionClickListener, whose other kinds are not in the build. It asks for the
 * vehicle's colour bar.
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
        if (kind == 14) {
            ((TodAutonomousRideWaitingAtPickupView) target).onVehicleAction(TodRideVehicleAction.COLOR_BAR);
        }
    }
}
