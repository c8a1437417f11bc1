package com.cytadex.app.itinerary2

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The itinerary screen's bottom sheet: the screen, the sheet's view and its behaviour. */
class BottomSheetBinding(val activity: ItineraryActivity2, val sheetView: View, val behavior: BottomSheetBehavior<View>)
