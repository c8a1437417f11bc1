package com.cytadex.app.itinerary2

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The itinerary screen's bottom sheet: the screen, the sheet's view, its behaviour and the view that the collapsed sheet shows. */
class BottomSheetBinding(val activity: ItineraryActivity2, val sheetView: View, val behavior: BottomSheetBehavior<View>, val peekView: View)
