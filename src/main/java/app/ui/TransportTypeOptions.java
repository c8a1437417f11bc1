/*
 * Holds trip planner transport types split into two lists, rail-and-bus types and micro-mobility
 * types, as built by TripPlannerConfigLoader. Both lists must be non-null. They are stored without
 * copying, so later changes the caller makes to them stay visible here.
 */
package app.ui;

import androidx.annotation.NonNull;

import com.cytadex.tripplanner.TripPlannerTransportTypeInfo;

import java.util.ArrayList;
import java.util.List;

import util.Preconditions2;

/** The available transport types and micro-mobility types. */
public final class TransportTypeOptions {

    @NonNull
    public final List<TripPlannerTransportTypeInfo> availableTransportTypes;

    @NonNull
    public final List<TripPlannerTransportTypeInfo> availableMicroMobilityTypes;

    public TransportTypeOptions(@NonNull ArrayList<TripPlannerTransportTypeInfo> availableTransportTypes,
                                @NonNull ArrayList<TripPlannerTransportTypeInfo> availableMicroMobilityTypes) {
        Preconditions2.checkNotNull(availableTransportTypes, "availableTransportTypes");
        this.availableTransportTypes = availableTransportTypes;
        Preconditions2.checkNotNull(availableMicroMobilityTypes, "availableMicroMobilityTypes");
        this.availableMicroMobilityTypes = availableMicroMobilityTypes;
    }
}
