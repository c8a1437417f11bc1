package app.result

import android.content.Context
import com.cytadex.app.history.itinerary.LatestItineraryItem
import com.cytadex.network.model.ServerId

/**
 * The app data part "LATEST_ITINERARY" (no class in the first commit; written from its loader,
 * `app.data.LatestItineraryLoader`): the metro's latest itinerary, its lines and stops resolved,
 * or a null item when there is none or the metro no longer holds them.
 */
class LatestItineraryResult(context: Context, @JvmField val metroId: ServerId, @JvmField val item: LatestItineraryItem?)
