package com.cytadex.app.home.dashboard.suggestions.itinerary

import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute

/**
 * Compares only the Float distance, nearest first. sortedWith is stable, so equal distances keep
 * their favorites-list order.
 */
internal class DistanceComparator : Comparator<Pair<FavoriteRoute, Float>> {
    override fun compare(o1: Pair<FavoriteRoute, Float>, o2: Pair<FavoriteRoute, Float>): Int {
        return compareValues(o1.second, o2.second)
    }
}
