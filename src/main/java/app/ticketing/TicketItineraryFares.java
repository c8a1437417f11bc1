/*
 * Holds the pricing of one ticketing itinerary: its context and itinerary ids, the fare of each
 * leg, an amount and the payment options, all fixed at construction.
 */
package app.ticketing;

import androidx.annotation.NonNull;

import com.cytadex.ticketing.purchase.itinerary.TicketItineraryLegFare;
import com.cytadex.util.CurrencyAmount;

import commons.Preconditions;

import java.util.List;

import purchase.PaymentOptions;

/**
 * Holds all pricing details for single ticketing itinerary
 */
public final class TicketItineraryFares {

    @NonNull
    public final String contextId;
    @NonNull
    public final String itineraryId;
    @NonNull
    public final List<TicketItineraryLegFare> fares;
    @NonNull
    public final CurrencyAmount amount;
    @NonNull
    public final PaymentOptions details;

    public TicketItineraryFares(@NonNull String contextId, @NonNull String itineraryId,
                                @NonNull List<TicketItineraryLegFare> fares, @NonNull CurrencyAmount amount,
                                PaymentOptions details) {
        // contextId, itineraryId and fares are each passed to Preconditions.checkNotNull with
        // their own names before assignment, while amount and details are stored as given.
        Preconditions.checkNotNull(contextId, "contextId");
        this.contextId = contextId;
        Preconditions.checkNotNull(itineraryId, "itineraryId");
        this.itineraryId = itineraryId;
        Preconditions.checkNotNull(fares, "fares");
        this.fares = fares;
        this.amount = amount;
        this.details = details;
    }
}
