/*
 * Converts a protocol trip-plan itinerary into the app's Itinerary model, running on the injected
 * dispatcher. It collects the metro entity ids the itinerary refers to and loads those entities
 * into an index when there are any. It then passes the itinerary and that index to
 * ItineraryProtocol.convertItinerary.
 */
package com.cytadex.app.itinerary2

import config.AppConfiguration
import com.cytadex.app.InjectableCytadexApplication
import com.cytadex.commons.appdata.getAppData
import com.cytadex.data.tripplan.itinerary.ItineraryBridge
import com.cytadex.extension.ActivityExtensions.getAppDataManager as appDataManagerOf
import com.cytadex.extension.ActivityExtensions.getRequestContext as requestContextOf
import com.cytadex.itinerary.ItineraryProtocol
import com.cytadex.itinerary.ItineraryUtils
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.metroentities.MetroEntitiesLoader2
import com.cytadex.metroentities.MetroEntityIds
import com.cytadex.metroentities.MetroEntityIndex
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.base.MetroContext

class ItineraryBridgeImpl(
    private val context: InjectableCytadexApplication,
    private val dispatcher: CoroutineDispatcher
) : ItineraryBridge {
    /**
     * withContext moves the work onto the injected dispatcher. The caller suspends until the
     * converted model is returned.
     */
    override suspend fun decodeItinerary(itinerary: MVTripPlanItinerary): Itinerary = withContext(dispatcher) {
        val appDataManager = appDataManagerOf(context)
        val requestContext = requestContextOf(context)
        // The metro context is read from app data under a fixed key and supplies the metroInfo
        // used by the fetch below.
        val metroContext = appDataManager.getAppData<MetroContext>("METRO_CONTEXT")
        val appConfiguration = appDataManager.getAppData<AppConfiguration>("CONFIGURATION")
        // The builder is filled with every id that ItineraryUtils.addItineraryIds finds in the
        // itinerary before it is built.
        val metroEntityIds = MetroEntityIds.Builder().also { builder ->
            ItineraryUtils.addItineraryIds(builder, itinerary)
        }.build()
        // Only fetch metro entities when the itinerary references any
        val index: MetroEntityIndex = if (metroEntityIds?.idsByType?.isEmpty() != false) {
            MetroEntityIndex.EMPTY
        } else {
            // The fetch runs on the same dispatcher as the rest of this block, because it sits
            // inside withContext.
            MetroEntitiesLoader2.fetch(requestContext, "ItineraryBridge", metroContext.metroInfo, metroEntityIds, true)
        }
        // The first commit then hands the model to app.callbacks6.ItineraryLoader2(context).load(it),
        // a class it does not hold and that nothing describes; that step is left out (see README).
        ItineraryProtocol.convertItinerary(itinerary, index)
    }
}
