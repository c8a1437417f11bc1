/*
 * Filters items against the list held in ids, with the test chosen by kind. Kind 0 takes a Ticket
 * and passes it when its id equals some TicketId in the list. Any other kind takes a
 * FavoritesProvider.LocationItem and passes it only when no list entry has a location with the
 * same id. The list is only read, never changed, so one list can back many calls.
 */
package app.resources;

import com.cytadex.ticketing.ticket.Ticket;
import com.cytadex.ticketing.ticket.TicketId;

import app.favorites.FavoritesProvider;

import java.util.ArrayList;
import java.util.Iterator;

import collections.Filter;

public final class TicketIdPredicate implements Filter {
    public final int kind;
    public final ArrayList ids;
    public TicketIdPredicate(int kind, ArrayList arrayList) {
        this.kind = kind;
        this.ids = arrayList;
    }

    @Override
    public final boolean invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Ticket ticket = (Ticket) obj;
                Iterator it = this.ids.iterator();
                Object next = null;
                while (true) {
                    if (it.hasNext()) {
                        TicketId ticketId = (TicketId) it.next();
                        // True if any entry names the ticket; an empty list yields false.
                        if (ticket.id.equals(ticketId)) {
                            next = ticketId;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // next is assigned only when a match breaks the loop, so a non-null value here
                // means the ticket was found.
                if (next != null) {
                    return true;
                }
                return false;
            default:
                FavoritesProvider.LocationItem locationItem = (FavoritesProvider.LocationItem) obj;
                Iterator it2 = this.ids.iterator();
                boolean found = false;
                while (true) {
                    if (it2.hasNext()) {
                        FavoritesProvider.LocationItem otherItem = (FavoritesProvider.LocationItem) it2.next();
                        if (otherItem.location.value.id.equals(locationItem.location.value.id)) {
                            found = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // The result is inverted: an empty list passes every location, and a location
                // whose id is already in the list is rejected.
                return !found;
        }
    }
}
