/*
 * Handles the edit entry of a favorite route's popup menu. It logs a button-click analytics event
 * through the owning section fragment, then opens an EditFavoriteRouteDialog in that fragment's
 * child fragment manager, with the route passed as a parcelable argument.
 */
package com.cytadex.app.home.dashboard

import analytics.AnalyticsEvent
import android.os.Bundle
import android.view.MenuItem
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute

class EditFavoriteRouteClickListener(
    private val fragment: FavoriteRoutesSectionFragment,
    private val favoriteRoute: FavoriteRoute) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        fragment.submit(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                .apply { put(AnalyticsAttributeKey.TYPE, "edit_favorite_route_clicked") }
                .build())
        with(EditFavoriteRouteDialog()) {
            val args = Bundle(1)
            // The qualified this is needed because inside with the receiver is the dialog, not
            // this listener.
            args.putParcelable("favoriteRoute", this@EditFavoriteRouteClickListener.favoriteRoute)
            arguments = args
            show(fragment.childFragmentManager, "edit_favorite_route_dialog")
        }
        // Returning true marks the click as handled.
        return true
    }
}
