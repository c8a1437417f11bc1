package latest

import android.content.Context
import app.base.MetroContext
import app.history.ItineraryHistoryCache
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart

/**
 * Loads the app data part "LATEST_ITINERARY_CONTROLLER": the latest itinerary controller of the
 * metro that the "METRO_CONTEXT" part holds, over the app's itinerary history.
 */
class LatestItineraryControllerPart(private val historyCache: ItineraryHistoryCache) : AppDataPart<LatestItineraryController>() {

    override fun getRequiredParts(context: Context): HashSet<String> =
        super.getRequiredParts(context).apply { add("METRO_CONTEXT") }

    override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): LatestItineraryController {
        val metroContext: MetroContext = appDataManager.getPart("METRO_CONTEXT")
        return LatestItineraryController(context, historyCache, metroContext.metroInfo.metroId)
    }
}
