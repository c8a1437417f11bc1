/*
 * Base class for bottom-sheet dialogs that show a map item ad. When the view is created it stops
 * map following, moves the camera to the ad location and adds that location to the host's map
 * state; when the view is destroyed it reapplies saved map padding and removes the location again.
 * The host comes from findHostCallback cast to MapFragmentHost, so without a host both steps do
 * nothing. Subclasses must also be MapItemAdBottomSheetDialog, because both lifecycle methods cast
 * this to read adLocation.
 */
package com.cytadex.map

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.clicks2.ActionClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cytadex.CytadexActivity
import com.cytadex.CytadexDialogFragment
import com.cytadex.app.ads.mapitem.MapItemAdBottomSheetDialog
import com.sanjuan.redtulum.R
import app.map.overlay.LayoutSyncListener
import app.map.overlay.MapFragmentHost

/**
 * The host activity class is always CytadexActivity, whatever A is.
 */
abstract class MapBottomSheetDialog<A : CytadexActivity> : CytadexDialogFragment<A>(CytadexActivity::class.java as Class<A>) {

    /**
     * Padding to reapply to the map when the view is destroyed; it is used once and then reset to
     * null.
     */
    var restoreBounds: Rect? = null
    val bounds = Rect()

    init {
        // The style is set in init so it is already in place when onCreateDialog builds the
        // BottomSheetDialog with theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Cytadex_BottomSheetDialog_NoDim)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.map_bottom_sheet_dialog, container, false) as ViewGroup

        view.setOnClickListener(ActionClickListener(this, 11))
        view.isSoundEffectsEnabled = false

        val handle = view.findViewById<ImageView>(R.id.handle)
        handle.viewTreeObserver.addOnGlobalLayoutListener(LayoutSyncListener(handle, 0, this))

        val adContainer = view.findViewById<ViewGroup>(R.id.container)
        // The ad layout is inflated with attachToRoot false and then added by hand to the
        // container view.
        val adView = inflater.inflate(R.layout.map_item_ad_bottom_sheet_dialog, adContainer, false)
        adContainer.addView(adView)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val mapHolder = findHostCallback() as MapFragmentHost?
        mapHolder?.let {
            val mapFragment = it.mapFragment
            val mapState = it.mapState

            restoreBounds?.let { bounds ->
                mapFragment.setMapPadding(bounds)
                restoreBounds = null
            }

            if (mapState != null) {
                // Pairs with the add in onViewCreated; adLocation is read again here rather than
                // stored from that call.
                mapState.activeLocations.remove((this as MapItemAdBottomSheetDialog).adLocation.value)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mapHolder = findHostCallback() as MapFragmentHost?
        mapHolder?.let {
            val mapFragment = it.mapFragment
            val mapState = it.mapState

            val adPoint = (this as MapItemAdBottomSheetDialog).adLocation.value

            // Following is switched off first, then the camera moves to the ad point at zoom level
            // 19.
            mapFragment.setFollowMode(MapFragment.MapFollowMode.NONE)
            mapFragment.moveTo(adPoint, 19f)

            if (mapState != null) {
                mapState.activeLocations.add(adPoint)
            }
        }
    }
}
