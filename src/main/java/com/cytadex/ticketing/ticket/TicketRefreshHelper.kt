package com.cytadex.ticketing.ticket

import android.content.Context
import androidx.compose.foundation.text.e0_2
import androidx.compose.ui.graphics.colorspace.p_2
import androidx.fragment.app.Fragment
import app.resources.RequestDispatcher
import com.cytadex.CytadexExecutors

/**
 * Loads a shown ticket again from the tickets manager. The fresh ticket goes to [onTicketRefreshed]
 * on the main thread, and only while the fragment that the helper is attached to is added.
 */
abstract class TicketRefreshHelper(context: Context) {

    val context: Context = context.applicationContext

    /** The fragment that shows the ticket; no refresh is sent before one is attached. */
    private var attachedFragment: Fragment? = null

    fun attach(fragment: Fragment) {
        attachedFragment = fragment
    }

    fun refresh(ticketId: TicketId) {
        val fragment = attachedFragment ?: return
        RequestDispatcher.getInstance().fetchTicket(ticketId, false)
            .addOnSuccessListener(CytadexExecutors.MAIN_THREAD, e0_2(2, this, fragment))
            .addOnFailureListener(p_2(ticketId, 12))
    }

    abstract fun onTicketRefreshed(ticket: Ticket)
}
