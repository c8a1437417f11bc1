/*
 * Recomputes the map padding from the bottom sheet whenever the sheet's view is laid out again,
 * but leaves it unchanged while the sheet is being dragged.
 */
package com.cytadex.app.itinerary2

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetLayoutListener(private val holder: BottomSheetBinding) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (holder.behavior.state != BottomSheetBehavior.STATE_DRAGGING) {
            holder.activity.updateMapPadding(holder.sheetView, holder.behavior)
        }
    }
}
