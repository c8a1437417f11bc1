package com.cytadex.ticketing.wallet;

import androidx.annotation.NonNull;

import com.cytadex.ticketing.ticket.Ticket;

import java.util.Collections;
import java.util.List;

import util.Preconditions2;

/**
 * The user's ticket history: the tickets that are no longer active, in the order the history
 * request sorted them.
 */
public final class WalletHistory {

    @NonNull
    public final List<Ticket> tickets;

    public WalletHistory(@NonNull List<Ticket> tickets) {
        this.tickets = Collections.unmodifiableList(Preconditions2.notNull(tickets, "tickets"));
    }
}
