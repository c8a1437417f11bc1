/*
 * Uses the one list of walletTickets in two roles that expect different element types. invoke
 * casts each entry to FavoritesProvider.RouteItem and passes its argument only when no entry
 * shares its route id. then takes a WalletHistory, keeps the tickets matched by a kind-0
 * TicketIdPredicate over the same list, and so treats the entries as TicketIds. It returns a
 * completed task with those tickets, or a failed task with an ApplicationBugException when none
 * match.
 */
package app.resources;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.ticketing.wallet.WalletHistory;

import app.favorites.FavoritesProvider;

import java.util.ArrayList;
import java.util.Iterator;

import collections.CollectionUtils;
import collections.Filter;

/**
 * walletTickets is read by invoke() and by then().
 */
public final class WalletHistoryTicketsContinuation implements SuccessContinuation, Filter {
    public final ArrayList walletTickets;
    public WalletHistoryTicketsContinuation(ArrayList walletTickets) {
        this.walletTickets = walletTickets;
    }

    @Override
    public final boolean invoke(Object obj) {
        boolean found;
        FavoritesProvider.RouteItem historyPurchasePair = (FavoritesProvider.RouteItem) obj;
        Iterator it = this.walletTickets.iterator();
        while (true) {
            // found is reset on each pass, so running off the end of the list leaves it false, and
            // an empty list passes every item.
            found = false;
            if (!it.hasNext()) {
                break;
            }
            FavoritesProvider.RouteItem userPurchasePair = (FavoritesProvider.RouteItem) it.next();
            if (userPurchasePair.route.getRouteId().equals(historyPurchasePair.route.getRouteId())) {
                found = true;
                break;
            }
        }
        return !found;
    }

    @Override
    public final Task then(Object obj) {
        ArrayList filteredTickets = CollectionUtils.filter(((WalletHistory) obj).tickets, new TicketIdPredicate(0, this.walletTickets));
        if (!CollectionUtils.isEmpty(filteredTickets)) {
            return Tasks.forResult(filteredTickets);
        }
        // The message joins the searched ids, so the failure shows exactly which ids matched
        // nothing.
        return Tasks.forException(new ApplicationBugException("Couldn't find any history user wallet tickets with ids: " + CollectionUtils.join(this.walletTickets)));
    }
}
