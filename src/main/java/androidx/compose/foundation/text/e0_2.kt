package androidx.compose.foundation.text

import androidx.fragment.app.Fragment
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketRefreshHelper
import com.google.android.gms.tasks.OnSuccessListener

/**
 * A task's success listener; its kind picks what it does with the result. Kind 2: a refreshed
 * ticket goes to the refresh helper ([owner]) while its fragment ([target]) is added.
 */
class e0_2(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val target: Any?) : OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        when (kind) {
            2 -> if ((target as Fragment).isAdded) {
                (owner as TicketRefreshHelper).onTicketRefreshed(result as Ticket)
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
