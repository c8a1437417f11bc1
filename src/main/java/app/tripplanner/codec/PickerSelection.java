package app.tripplanner.codec;

import androidx.annotation.NonNull;

import com.cytadex.tripplanner.TripPlannerRouteType;
import com.cytadex.tripplanner.TripPlannerTransportTypeInfo;

import java.util.List;

/** The trip planner configuration of the user's metro (the "TRIP_PLANNER_CONFIGURATION" part): the transport types it offers and its default route type. */
public final class PickerSelection {

    @NonNull
    public final List<TripPlannerTransportTypeInfo> transportTypes;

    @NonNull
    public final TripPlannerRouteType routeType;

    public PickerSelection(@NonNull List<TripPlannerTransportTypeInfo> transportTypes, @NonNull TripPlannerRouteType routeType) {
        this.transportTypes = transportTypes;
        this.routeType = routeType;
    }
}
