package com.cytadex.app.home.dashboard.suggestions.itinerary

import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation

// Comparing pair of distances to favorite locations, and sorting in ascending order.
class DistanceComparator : Comparator<Pair<FavoriteLocation, Float>> {
    /**
     * Orders by the Float distance alone; the FavoriteLocation in each pair plays no part.
     */
    override fun compare(
        distance1: Pair<FavoriteLocation, Float>,
        distance2: Pair<FavoriteLocation, Float>,
    ) =
        compareValues(distance1.second, distance2.second)
}
