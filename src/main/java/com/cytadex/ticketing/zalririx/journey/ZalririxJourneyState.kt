package com.cytadex.ticketing.zalririx.journey

import com.cytadex.ticketing.zalririx.model.ZalririxAdditionalOptions
import com.cytadex.ticketing.zalririx.model.ZalririxStation
import com.cytadex.ticketing.zalririx.model.ZalririxTicket

/**
 * Each journey screen consumes one variant. The tracking fragment reacts only to Tracking.
 */
sealed interface ZalririxJourneyState {

    /**
     * @description States of the Zalririx journey screens
     * @props
     *
     * title: title of the loading state
     * message: message of the loading state
     * chosenStation: Chosen Zalririx station as a Zalririx model
     */

    object Empty : ZalririxJourneyState

    data class Loading(val title: Int, val message: Int) : ZalririxJourneyState

    data class Ready(val stations: ArrayList<ZalririxStation>,
                     val chosenStation: ZalririxStation,
                     val additionalOptions: ZalririxAdditionalOptions,
                     val showBundleView: Boolean) : ZalririxJourneyState

    /**
     * A null ticket hides the view-ticket button. isOutOfCommunity makes that button show a
     * warning in place of the ticket.
     */
    data class Tracking(val startTime: Long?,
                        val stationName: String?,
                        val ticket: ZalririxTicket?,
                        val isOutOfCommunity: Boolean) : ZalririxJourneyState


}
