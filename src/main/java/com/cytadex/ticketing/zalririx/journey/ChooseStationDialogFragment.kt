/*
 * Shows a bottom sheet that lists the stations from the journey view model, which is resolved from
 * the parent fragment. Only Ready states are acted on: each one either fills the list with a new
 * station adapter or, if it has no stations, closes the sheet. Taps on rows go to
 * itemClickListener through the adapter, and an impression event is recorded each time the dialog
 * starts.
 */
package com.cytadex.ticketing.zalririx.journey

import com.sanjuan.redtulum.R
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsRecorder
import analytics.AnalyticsRecorderOwner
import analytics.AnalyticsEvent
import app.base.DefaultCompatDialogFragment
import app.clicks.DispatchingCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.collectIn
import com.cytadex.extension.createAnalyticsRecorder
import com.cytadex.ticketing.zalririx.model.ZalririxStation
import adapters.ClickTagHolder
import adapters.ListItemAdapter
import kotlinx.coroutines.flow.filterIsInstance
import decorations.DividerItemDecoration

class ChooseStationDialogFragment : DefaultCompatDialogFragment(R.layout.zalririx_journey_choose_station_dialog_fragment), AnalyticsRecorderOwner {

    override val analyticsRecorder: AnalyticsRecorder = createAnalyticsRecorder { }

    /**
     * Resolved from the parent fragment rather than this dialog, so the state outlives the sheet;
     * requireParentFragment throws if the dialog was not added as a child of a fragment.
     */
    private val viewModel: ZalririxJourneyViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private lateinit var recyclerView: RecyclerView

    private val itemClickListener: DispatchingCallback = DispatchingCallback(this, 13)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Replaces the plain dialog so the content is shown as a bottom sheet.
        return BottomSheetDialog(requireContext())
    }

    override fun onStart() {
        super.onStart()

        // onStart runs every time the dialog becomes visible again, for example after returning
        // from the background, so one dialog instance can record several impressions.
        analyticsRecorder.addEvent(
            AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                .put(AnalyticsAttributeKey.TYPE, "station_selection_impression")
                .build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                view.context,
                R.attr.divider_horizontal,
            )
        )

        // States other than Ready are dropped here, so during loading or error the list keeps
        // whatever adapter it last had.
        viewModel.items
            .filterIsInstance(ZalririxJourneyState.Ready::class)
            .collectIn(viewLifecycleOwner) { result ->

                val empty = result.stations.isEmpty()

                if (empty) {

                    // The state-loss variant does not throw when the state has already been saved.
                    // For example, a Ready state with zero stations closes the sheet instead of
                    // showing an empty list.
                    dismissAllowingStateLoss()
                } else {

                    // A fresh adapter is built for every Ready emission, so the whole list is
                    // replaced rather than diffed.
                    recyclerView.setAdapter(
                        StationAdapter(
                            result.stations,
                            R.layout.zalririx_journey_choose_station_item_view,
                            itemClickListener
                        )
                    )
                }
            }
    }

    class StationAdapter(
        items: List<ZalririxStation>,
        @LayoutRes layoutRes: Int,
        listener: ListItemAdapter.ItemActionListener,
    ) : ListItemAdapter<ZalririxStation>(items, layoutRes, listener) {
        override fun bindItem(holder: ClickTagHolder, item: ZalririxStation) {
            // The cast requires the root of the item layout to be a TextView; any other root makes
            // binding throw ClassCastException.
            val itemView = holder.itemView as TextView

            itemView.text = item.name
        }
    }
}
