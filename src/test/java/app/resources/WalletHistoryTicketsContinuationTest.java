/*
 * Checks the continuation that picks requested tickets out of a wallet history. It succeeds with
 * the history tickets whose ids were asked for and skips ids the history lacks. When none of the
 * ids match, it fails with an ApplicationBugException.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.network.model.ServerId;
import com.cytadex.ticketing.ticket.Ticket;
import com.cytadex.ticketing.ticket.TicketAgency;
import com.cytadex.ticketing.ticket.TicketId;
import com.cytadex.ticketing.wallet.WalletHistory;
import com.google.android.gms.tasks.Task;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The history fallback of a ticket lookup keeps the history tickets that were asked for. */
public class WalletHistoryTicketsContinuationTest {

    /**
     * All ids share server 7 and the same agency, so two ids differ only by their last part.
     */
    private static TicketId ticketId(String id) {
        return new TicketId(new ServerId(7), "agency", id, null);
    }

    private static Ticket ticket(String id) {
        return new Ticket(ticketId(id), new TicketAgency("agency", "Agency"), "Day pass", "fare", null, Ticket.Status.EXPIRED);
    }

    @Test
    public void keepsTheAskedTicketsOrFailsWhenTheHistoryHasNone() throws Exception {
        WalletHistory history = new WalletHistory(Arrays.asList(ticket("a"), ticket("b"), ticket("c")));

        // Asking for b and z yields only the history's own b ticket, the second in its list; z is
        // not in the history and is skipped.
        Task found = new WalletHistoryTicketsContinuation(new ArrayList<>(Arrays.asList(ticketId("b"), ticketId("z")))).then(history);
        assertTrue(found.isSuccessful());
        assertEquals(Collections.singletonList(history.tickets.get(1)), found.getResult());

        // With z alone nothing matches, so the task fails instead of returning an empty list.
        Task missing = new WalletHistoryTicketsContinuation(new ArrayList<>(Collections.singletonList(ticketId("z")))).then(history);
        assertFalse(missing.isSuccessful());
        assertTrue(missing.getException() instanceof ApplicationBugException);
    }
}
