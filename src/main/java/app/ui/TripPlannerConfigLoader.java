/*
 * Builds transport type options as an app-data part. It first adds the trip planner configuration
 * to its required parts. When loading, it reads that part and splits its transport types into two
 * lists by membership in two enum sets. The second set is the complement of the first, so each
 * type lands in exactly one list. A missing configuration part yields null instead of options.
 */
package app.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import collections.CollectionUtils;

import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPart;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.tripplanner.TripPlannerTransportType;
import com.cytadex.tripplanner.TripPlannerTransportTypeInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;

import app.tripplanner.codec.PickerSelection;

/** Loads the {@link TransportTypeOptions} from the trip planner configuration. */
public final class TripPlannerConfigLoader extends AppDataPart<Object> {

    @NonNull
    public static final EnumSet<TripPlannerTransportType> RAIL_AND_BUS_TYPES = EnumSet.of(TripPlannerTransportType.TRAM,
            TripPlannerTransportType.SUBWAY,
            TripPlannerTransportType.TRAIN,
            TripPlannerTransportType.BUS,
            TripPlannerTransportType.FERRY,
            TripPlannerTransportType.CABLE,
            TripPlannerTransportType.GONDOLA,
            TripPlannerTransportType.FUNICULAR);

    @NonNull
    public static final EnumSet<TripPlannerTransportType> MICRO_MOBILITY_TYPES = EnumSet.complementOf(RAIL_AND_BUS_TYPES);

    @NonNull
    @Override
    public final HashSet<String> getRequiredParts(@NonNull Context context) {
        HashSet<String> requiredAppDataParts = super.getRequiredParts(context);
        // The configuration part is requested on top of the superclass's parts so that loadPart
        // can read it.
        requiredAppDataParts.add("TRIP_PLANNER_CONFIGURATION");
        return requiredAppDataParts;
    }

    @Override
    public final Object loadPart(@NonNull Context context, @NonNull AppDataManager appDataManager, @NonNull String partId) throws IOException, AppDataPartLoadFailedException, ServerException {
        PickerSelection pickerSelection = (PickerSelection) appDataManager.getPart("TRIP_PLANNER_CONFIGURATION");
        // When the configuration part is absent, this returns null rather than empty options, so
        // callers must handle null.
        if (pickerSelection == null) {
            return null;
        }
        ArrayList<TripPlannerTransportTypeInfo> availableTransportTypes =
                CollectionUtils.filter(pickerSelection.transportTypes, info -> RAIL_AND_BUS_TYPES.contains(info.transportType));

        ArrayList<TripPlannerTransportTypeInfo> availableMicroMobilityTypes =
                CollectionUtils.filter(pickerSelection.transportTypes, info -> MICRO_MOBILITY_TYPES.contains(info.transportType));

        // Both filtered lists are handed over without copying, so the options share them.
        return new TransportTypeOptions(availableTransportTypes, availableMicroMobilityTypes);
    }
}
