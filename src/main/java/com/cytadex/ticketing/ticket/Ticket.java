package com.cytadex.ticketing.ticket;

import androidx.annotation.NonNull;

import com.cytadex.util.CurrencyAmount;

import util.Preconditions2;

/**
 * One of the user's tickets: its id, the agency that it is for (and that agency's key), its name and
 * fare identifier, its price and its status.
 */
public final class Ticket {

    /** Where a ticket stands, from bought to used up. */
    public enum Status {
        ISSUING_IN_PROGRESS,
        NOT_YET_VALID,
        VALID,
        VALID_AUTO_ACTIVATE,
        VALID_AUTO_MANAGED,
        ACTIVE,
        EXPIRED
    }

    @NonNull
    public final TicketId id;
    @NonNull
    public final TicketAgency agency;
    @NonNull
    public final String agencyKey;
    public final String name;
    public final String identifier;
    public final CurrencyAmount price;
    @NonNull
    public final Status status;

    public Ticket(@NonNull TicketId id, @NonNull TicketAgency agency, String name, String identifier, CurrencyAmount price, @NonNull Status status) {
        this.id = Preconditions2.checkNotNull(id, "id");
        this.agency = Preconditions2.checkNotNull(agency, "agency");
        this.agencyKey = agency.key;
        this.name = name;
        this.identifier = identifier;
        this.price = price;
        this.status = Preconditions2.checkNotNull(status, "status");
    }

    @NonNull
    @Override
    public String toString() {
        return "Ticket{id=" + id + ", agencyKey=" + agencyKey + ", name=" + name + ", status=" + status + "}";
    }
}
