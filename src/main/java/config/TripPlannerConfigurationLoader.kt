package config

import android.content.Context
import app.base.MetroContext
import app.tripplanner.codec.PickerSelection
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.data.tripplan.config.TripPlanConfigRepository
import com.cytadex.tripplanner.TripPlannerRouteType
import com.cytadex.tripplanner.TripPlannerTransportType
import com.cytadex.tripplanner.TripPlannerTransportTypeInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * Loads the "TRIP_PLANNER_CONFIGURATION" part: the transport types and default route type that the trip planner of the
 * user's metro offers at its current revision, as the repository reads them from the metro's
 * configuration and transit types.
 */
class TripPlannerConfigurationLoader(private val repository: TripPlanConfigRepository) : AppDataPart<PickerSelection>() {

    override fun getRequiredParts(context: Context): HashSet<String> =
        super.getRequiredParts(context).apply { add("METRO_CONTEXT") }

    override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): PickerSelection {
        val metroInfo = appDataManager.getPart<MetroContext>("METRO_CONTEXT").metroInfo
        val config = runBlocking {
            withTimeout(WAIT_MILLIS) { repository.tripPlanConfig(metroInfo.metroId.id.toString(), metroInfo.metroRevision.toString()).first() }
        }
        return PickerSelection(config.availableTransportTypes.map { TripPlannerTransportTypeInfo(TripPlannerTransportType.valueOf(it.name)) },
            TripPlannerRouteType.valueOf(config.defaultRouteType.name))
    }

    private companion object {
        /** The wait of the configuration part. */
        const val WAIT_MILLIS = 22500L
    }
}
