package com.cytadex.app.itinerary2

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A copy of kind 0 of [LayoutChangeDispatcher], which is not in the build: its other kinds need screens that the
 * first commit does not hold. The dispatcher's sheet state (`ItineraryBottomSheetState`) is the sheet's binding,
 * whose sheet view the posted runnable (`androidx.work.n_2`, kind 1) pads the map by.
 */
class PeekHeightLayoutListener(private val state: BottomSheetBinding) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val behavior = state.behavior
        // Peek height is left alone while the user drags the sheet.
        if (behavior.state != BottomSheetBehavior.STATE_DRAGGING) {
            // The collapsed sheet peeks exactly down to the bottom edge of peekView.
            behavior.peekHeight = state.peekView.bottom
            // Posted so it runs after the current layout pass has finished.
            v.post { state.activity.updateMapPadding(state.sheetView, behavior) }
        }
    }
}
