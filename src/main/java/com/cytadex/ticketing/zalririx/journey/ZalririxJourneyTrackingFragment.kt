/*
 * Shows the tracking stage of a Zalririx journey: inflate the layout, find the title and
 * view-ticket button, then re-render them from each Tracking state of a view model shared with the
 * parent fragment. Other state types in the flow are ignored. The button gets a kind-0
 * JourneyClickListener carrying both the ticket and the whole state, so a tap can check
 * isOutOfCommunity.
 */
package com.cytadex.ticketing.zalririx.journey

import com.sanjuan.redtulum.R
import analytics.AnalyticsSink
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import app.base.DefaultCompatFragment
import com.cytadex.commons.utils.UiUtils
import com.cytadex.extension.collectWith
import com.cytadex.extension.injectLazy
import kotlinx.coroutines.flow.filterIsInstance
import logging.Logger

class ZalririxJourneyTrackingFragment : DefaultCompatFragment() {

    val analyticsSink: Lazy<AnalyticsSink> = injectLazy()
    val viewModel: ViewModelLazy<ZalririxJourneyViewModel>

    init {
        // Scoped to the parent fragment's store, so this fragment uses the same
        // ZalririxJourneyViewModel instance as its parent; it must be hosted in a parent fragment,
        // or requireParentFragment throws on first access.
        viewModel = ViewModelLazy(ZalririxJourneyViewModel::class, { requireParentFragment().viewModelStore }, { requireParentFragment().defaultViewModelProviderFactory }, { requireParentFragment().defaultViewModelCreationExtras })
    }

    /**
     * These stay null until onViewCreated finds them, hence the safe calls in updateUi.
     */
    var ticketTitleView: TextView? = null
    var viewTicketButton: Button? = null

    /**
     * @description: Initialize elements of the UI in this.onCreateView, with information in this.onViewCreated
     */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.zalririx_journey_tracking_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ticketTitleView = view.findViewById(R.id.ticket_title)
        viewTicketButton = view.findViewById(R.id.view_ticket)

        // filterIsInstance drops Empty, Loading and Ready states, so only Tracking reaches
        // updateUi. The views are looked up first because updateUi reads them.
        viewModel.value.state.filterIsInstance<ZalririxJourneyState.Tracking>().collectWith(viewLifecycleOwner) { updateUi(it) }
    }

    /**
     * @description: Method to update the UI.
     */

    private fun updateUi(state: ZalririxJourneyState.Tracking) {
        Logger.debug("ZalririxJourneyTrackingFragment", "updateUi: ticket=" + state.ticket)

        ticketTitleView?.let {
            UiUtils.setTextOrGone(it, state.stationName, View.GONE)
        }

        viewTicketButton?.let { viewTicket ->
            val ticket = state.ticket

            // The listener is replaced on every Tracking update, so a tap always uses the latest
            // ticket and isOutOfCommunity flag.
            if (ticket != null) {
                val clickListener = JourneyClickListener(this, ticket, state, 0)
                viewTicket.setOnClickListener(clickListener)
            }

            // Without a ticket the button is hidden, so any listener left from an earlier state
            // cannot be tapped.
            viewTicket.visibility = if (ticket != null) View.VISIBLE else View.GONE
        }
    }


}
