/*
 * Reloads the WeTech receipt whenever the base refresh helper reports an updated ticket.
 */
package com.cytadex.ticketing.validation.receipt.wetech

import android.content.Context
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketRefreshHelper
import app.resources.RequestDispatcher

class WeTechTicketRefreshHelper(val fragment: WeTechTicketReceiptFragment, context: Context) :
    TicketRefreshHelper(context) {

    override fun onTicketRefreshed(ticket: Ticket) {
        // Pending requests are cancelled first, then the receipt is reloaded with bypassCache set.
        RequestDispatcher.getInstance().cancelRequests()
        fragment.viewModel.refreshTicketReceipt(ticket.id, bypassCache = true)
    }
}
