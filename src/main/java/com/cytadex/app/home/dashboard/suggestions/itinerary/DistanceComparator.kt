package com.cytadex.app.home.dashboard.suggestions.itinerary

// Comparing pair of distances to favorite locations or routes, and sorting in ascending order.
internal class DistanceComparator : Comparator<Pair<Any?, Float>> {
    /**
     * Orders by the Float distance alone, nearest first; the favorite in each pair plays no part.
     * sortedWith is stable, so equal distances keep their favorites-list order.
     */
    override fun compare(distance1: Pair<Any?, Float>, distance2: Pair<Any?, Float>): Int =
        compareValues(distance1.second, distance2.second)
}
