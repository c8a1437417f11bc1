package buttons;

import android.view.View;

import androidx.annotation.NonNull;

import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingToPickupView;
import com.cytadex.app.tod.model.TodRideVehicleAction;

/**
 * The colour button's click of the autonomous ride heading to its pickup (kind 10 of
 * app.clicks2.ActionClickListener, whose other kinds are not in the build): it asks for the
 * vehicle's colour bar.
 */
public final class ColorButtonClickListener implements View.OnClickListener {

    @NonNull
    private final Object target;

    private final int kind;

    public ColorButtonClickListener(@NonNull Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 10) {
            ((TodAutonomousRideHeadingToPickupView) target).onVehicleAction(TodRideVehicleAction.COLOR_BAR);
        }
    }
}
