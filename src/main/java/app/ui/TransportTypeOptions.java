package app.ui;

import androidx.annotation.NonNull;

import com.cytadex.tripplanner.TripPlannerTransportTypeInfo;

import java.util.ArrayList;
import java.util.List;

import utils.Preconditions;

/** The available transport types and micro-mobility types. */
public final class TransportTypeOptions {

    @NonNull
    public final List<TripPlannerTransportTypeInfo> availableTransportTypes;

    @NonNull
    public final List<TripPlannerTransportTypeInfo> availableMicroMobilityTypes;

    public TransportTypeOptions(@NonNull ArrayList<TripPlannerTransportTypeInfo> availableTransportTypes,
                                @NonNull ArrayList<TripPlannerTransportTypeInfo> availableMicroMobilityTypes) {
        Preconditions.checkNotNull(availableTransportTypes, "availableTransportTypes");
        // The lists are stored as given, not copied, so later changes made by the caller are
        // visible here.
        this.availableTransportTypes = availableTransportTypes;
        Preconditions.checkNotNull(availableMicroMobilityTypes, "availableMicroMobilityTypes");
        this.availableMicroMobilityTypes = availableMicroMobilityTypes;
    }
}
