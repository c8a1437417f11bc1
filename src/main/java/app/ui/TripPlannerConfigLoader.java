package app.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.n_2;

import collections.CollectionUtils;

import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.tripplanner.TripPlannerTransportType;
import com.cytadex.tripplanner.TripPlannerTransportTypeInfo;

import app.converters.MultiTypeHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;

import loaders.CacheLoader;

import app.tripplanner.codec.PickerSelection;

/** Loads the {@link TransportTypeOptions} from the trip planner configuration. */
public final class TripPlannerConfigLoader extends CacheLoader {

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
    public final HashSet<String> getAppDataParts(@NonNull Context context) {
        HashSet<String> requiredAppDataParts = super.getAppDataParts(context);
        // The configuration part is requested on top of the superclass's parts so that loadData
        // can read it.
        requiredAppDataParts.add("TRIP_PLANNER_CONFIGURATION");
        return requiredAppDataParts;
    }

    @Override
    public final Object loadData(@NonNull Context context, @NonNull AppDataManager appDataManager, @NonNull String appDataRelease) throws IOException, AppDataPartLoadFailedException, ServerException {
        PickerSelection pickerSelection = (PickerSelection) appDataManager.getPart("TRIP_PLANNER_CONFIGURATION");
        // A missing configuration part yields null rather than empty options.
        if (pickerSelection == null) {
            return null;
        }
        // Both lists are filtered from the same transport types, each with its own predicate.
        ArrayList<TripPlannerTransportTypeInfo> availableTransportTypes =
                CollectionUtils.filter(pickerSelection.transportTypes, new n_2(28));

        ArrayList<TripPlannerTransportTypeInfo> availableMicroMobilityTypes =
                CollectionUtils.filter(pickerSelection.transportTypes, new MultiTypeHandler(10));

        return new TransportTypeOptions(availableTransportTypes, availableMicroMobilityTypes);
    }
}
