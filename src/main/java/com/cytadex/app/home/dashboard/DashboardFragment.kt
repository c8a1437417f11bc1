/*
 * Inflates the dashboard layout and fills its sections container with eight section fragments,
 * stacked in the order they are added. The sections are added in one child transaction, and only
 * when the view is first created without saved state.
 */
package com.cytadex.app.home.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.cytadex.app.home.dashboard.contentcardsection.ContentCardPromotionSection
import com.cytadex.app.home.dashboard.suggestions.SuggestionsSectionFragment
import com.sanjuan.redtulum.R

/** The home screen's dashboard tab: its sections, one under another. */
class DashboardFragment : CytadexFragment<CytadexActivity>(CytadexActivity::class.java) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dashboard_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores the sections by itself, so adding
        // them again here would duplicate every section.
        if (savedInstanceState == null) {
            // A single transaction, so all sections are committed together in the order listed.
            childFragmentManager.commit {
                add(R.id.dashboard_sections, ContentCardPromotionSection())
                add(R.id.dashboard_sections, SuggestionsSectionFragment())
                add(R.id.dashboard_sections, TaxiSectionFragment())
                add(R.id.dashboard_sections, PackageSection())
                add(R.id.dashboard_sections, TopUpSectionFragment())
                add(R.id.dashboard_sections, FavoritesSectionFragment())
                add(R.id.dashboard_sections, FavoriteRoutesSectionFragment())
                add(R.id.dashboard_sections, ItineraryHistoryBridgeFragment())
            }
        }
    }
}
