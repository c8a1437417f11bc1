/*
 * Bottom sheet dialog that shows a map display info's description, a map centred on its location,
 * and a close button. The info is read lazily from the fragment arguments under "mapDisplayInfo"
 * on first use in onViewCreated, and fails with an error if it is absent. The camera zoom starts
 * at once, but the marker is added only after the map reports ready.
 */
package app.map.overlay

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import analytics.AnalyticsRecorderOwner
import app.analytics.config.FlowConfig
import app.analytics.flow.LifecycleAnalyticsFlow
import app.base.DefaultCompatDialogFragment
import com.sanjuan.redtulum.R
import com.cytadex.analytics.AnalyticsFlowKey
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cytadex.commons.extension.getParcelableCompat
import com.cytadex.map.MapAnimation
import com.cytadex.map.MapDisplayInfo
import com.cytadex.map.MapFragment
import com.cytadex.map.runWhenReady
import kotlin.LazyThreadSafetyMode

class MapDisplayBottomSheetFragment : DefaultCompatDialogFragment(R.layout.map_display_bottom_sheet_dialog_fragment), AnalyticsRecorderOwner {

    /** The sheet's events go to the popup flow, recorded while the sheet is started. */
    override val analyticsRecorder = LifecycleAnalyticsFlow({ requireContext() }, FlowConfig({ AnalyticsFlowKey.POPUP }), lifecycle)

    /**
     * NONE skips locking, because the value is only read in onViewCreated on the main thread.
     */
    private val mapDisplayInfo by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getParcelableCompat("mapDisplayInfo", MapDisplayInfo::class.java) ?: error(
            "Have you used ${MapDisplayBottomSheetFragment::class.java.simpleName} newInstance(...)?"
        )
    }

    /**
     * Supplies a Material BottomSheetDialog as the window that hosts this fragment's layout.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val descriptionTextView = view.findViewById<TextView>(R.id.description)!!
        descriptionTextView.text = mapDisplayInfo.description

        // Fails fast with a NullPointerException if the layout has no MapFragment under
        // map_fragment.
        val mapFragment = (childFragmentManager.findFragmentById(R.id.map_fragment) as? MapFragment)!!

        val location = mapDisplayInfo.location
        // Passing the location as both corners makes a zero-size bounds around the single point.
        mapFragment.zoomToBounds(location, location, MapAnimation.defaultAnimation())

        mapFragment.runWhenReady {
            mapFragment.addLocationMarker(location)
        }

        val confirmButton = view.findViewById<Button>(R.id.close_button)!!
        // Allowing state loss lets a tap that arrives after the state is saved dismiss the sheet
        // without throwing.
        confirmButton.setOnClickListener { dismissAllowingStateLoss() }
    }
}
