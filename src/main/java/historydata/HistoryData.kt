package historydata

import android.content.Context
import com.cytadex.app.history.model.HistoryItem
import com.cytadex.app.history.model.TripPlanHistoryItem
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.data.tripplan.history.HistoryTripPlansRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The app data part "HISTORY": the user's past trip plan searches, newest first. */
class HistoryData(private val historyItems: List<HistoryItem>) {
    fun getHistoryItems(): List<HistoryItem> = historyItems
}

/** Loads the "HISTORY" part from the trip planner's history store. */
class HistoryDataPart(private val repository: HistoryTripPlansRepository) : AppDataPart<HistoryData>() {

    override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): HistoryData =
        HistoryData(runBlocking { repository.getHistoryTripPlans().first() }.map { TripPlanHistoryItem(it) })
}
