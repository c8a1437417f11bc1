/*
 * Handles the remove entry of a favorite route's popup menu. It logs an analytics event through
 * the section fragment, deletes the route on the IO executor when the provider still finds its id,
 * and shows a removal toast.
 */
package com.cytadex.app.home.dashboard

import analytics.AnalyticsEvent
import android.view.MenuItem
import android.widget.Toast
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.tripplanner.TripPlannerRoute
import com.sanjuan.redtulum.R
import routeremoval.RemoveFavoriteRouteTask

class RemoveFavoriteRouteClickListener(private val fragment: FavoriteRoutesSectionFragment,
                                       private val favoriteRoute: FavoriteRoute) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        fragment.submit(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                .apply { put(AnalyticsAttributeKey.TYPE, "remove_favorite_route_clicked") }
                .build())
        // If the provider is not set yet, nothing is removed, but the toast still shows.
        fragment.favoriteRoutesManager?.let {
            val routeId = (favoriteRoute.value as TripPlannerRoute).id
            // Checking first skips the task when the provider no longer holds this route id.
            if (it.findFavoriteRoute(routeId) != null) {
                Tasks.call(CytadexExecutors.IO, RemoveFavoriteRouteTask(it, routeId))
            }
        }

        Toast.makeText(fragment.requireContext(), fragment.requireContext().getString(R.string.favorite_routes_removed), Toast.LENGTH_SHORT).show()
        // Returning true consumes the click.
        return true
    }
}
