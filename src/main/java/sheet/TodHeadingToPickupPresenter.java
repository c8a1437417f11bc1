package sheet;

import android.view.View;

import androidx.annotation.NonNull;

import com.cytadex.app.tod.model.TodRide;

import realtime.RideRealTimeInfo;

/**
 * A state view of the TOD ride sheet: it shows a ride with its live info, gives the sheet its peek
 * height (-1 when not measured) and follows the sheet's slide.
 */
public interface TodHeadingToPickupPresenter {

    @NonNull
    View asView();

    void bind(@NonNull TodRide ride, RideRealTimeInfo rideRealTimeInfo);

    /** Shows the ride; views that draw it themselves override this, the others bind it. */
    default void bindRide(@NonNull TodRide ride, RideRealTimeInfo rideRealTimeInfo) {
        bind(ride, rideRealTimeInfo);
    }

    int getPeekHeight();

    void setSlideOffset(float offset);
}
