/*
 * Fills its R.id.container with one of two itinerary history fragments once the view is ready. The
 * choice needs the "CONFIGURATION" app data named in getRequiredDataKeys.
 */
package com.cytadex.app.home.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import config.AppConfiguration
import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.cytadex.commons.appdata.getAppData
import com.cytadex.feature.tripplan.history.collection.HistoryTripPlanCollectionFragment
import com.sanjuan.redtulum.R
import config.ConfigKeys

/**
 * A wrapper for the itinerary history section. Chooses which fragment to display based on a flag in the
 * [AppConfiguration].
 */
class ItineraryHistoryBridgeFragment : CytadexFragment<CytadexActivity>(CytadexActivity::class.java) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.itinerary_history_section_bridge, container, false)
    }

    override fun onViewReady(view: View) {
        val config : AppConfiguration = appDataManager.getAppData("CONFIGURATION")
        // True selects HistoryTripPlanCollectionFragment; false keeps ItineraryHistorySection.
        val useV3 : Boolean = config.get(ConfigKeys.HISTORY_TRIP_PLAN_COLLECTION_ENABLED)
        // Using replace rather than add means a repeated onViewReady leaves one fragment in the
        // container, not two. The child manager ties that fragment to this one's lifecycle.
        childFragmentManager.commit {
            replace(R.id.container, if (useV3) HistoryTripPlanCollectionFragment() else ItineraryHistorySection())
        }
    }

    override fun getRequiredDataKeys() = setOf("CONFIGURATION")
}
