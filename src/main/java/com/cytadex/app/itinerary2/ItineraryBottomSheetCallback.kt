/*
 * Keeps the map padding in step with the itinerary bottom sheet on every slide and state change.
 * When the sheet settles collapsed or half-expanded, it selects the current itinerary on the map
 * again.
 */
package com.cytadex.app.itinerary2

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Collections

class ItineraryBottomSheetCallback(
    private val activity: ItineraryActivity2,
    private val sheetBehavior: BottomSheetBehavior<View>
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        activity.updateMapPadding(bottomSheet, sheetBehavior)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        activity.updateMapPadding(bottomSheet, sheetBehavior)
        if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            val currentItinerary = activity.itinerary
            // If either the itinerary or the map controller is null, only the padding is updated.
            // Otherwise selectItinerary gets an empty list and null as its other two arguments.
            if (currentItinerary != null && activity.mapController != null) {
                activity.mapController!!.selectItinerary(currentItinerary, Collections.emptyList(), null)
            }
        }
    }
}
