package app.tripplanner.codec;

import androidx.annotation.NonNull;

import com.cytadex.tripplanner.TripPlannerTransportTypeInfo;

import java.util.List;

/** The trip planner configuration of the user's metro (the "TRIP_PLANNER_CONFIGURATION" part): the transport types it offers. */
public final class PickerSelection {

    @NonNull
    public final List<TripPlannerTransportTypeInfo> transportTypes;

    public PickerSelection(@NonNull List<TripPlannerTransportTypeInfo> transportTypes) {
        this.transportTypes = transportTypes;
    }
}
