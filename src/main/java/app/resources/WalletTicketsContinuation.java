/*
 * Checks favourites and wallet tickets against one stored list. test rejects a FavoriteLineGroup
 * whose source is in FavoritesProvider.VALID_SOURCES or that the list already contains, and passes
 * the rest. then takes a WalletResponse and keeps the tickets that pass a CallbackDispatcher built
 * from the list and 3. It returns them as a completed task, or as a failed task with an
 * ApplicationBugException naming the list when none are kept.
 */
package app.resources;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.app.useraccount.manager.favorites.FavoriteLineGroup;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.ticketing.wallet.WalletResponse;

import app.callbacks6.CallbackDispatcher;
import app.favorites.FavoritesProvider;

import java.util.ArrayList;

import collections.CollectionUtils;
import collections.Converter;
import app.collections.FilterUtils;

public final class WalletTicketsContinuation implements SuccessContinuation, Converter {
    public final ArrayList favorites;
    public WalletTicketsContinuation(ArrayList arrayList) {
        this.favorites = arrayList;
    }

    @Override
    public final boolean test(Object obj) {
        FavoriteLineGroup favorite = (FavoriteLineGroup) obj;
        // A group already in favorites yields false even when its source is not in VALID_SOURCES,
        // and so does a new group with a valid source.
        return (FavoritesProvider.VALID_SOURCES.contains(favorite.source) || this.favorites.contains(favorite)) ? false : true;
    }

    @Override
    public final Task then(Object obj) {
        ArrayList walletTickets = FilterUtils.filter(((WalletResponse) obj).tickets, new CallbackDispatcher(this.favorites, 3));
        if (!CollectionUtils.isEmpty(walletTickets)) {
            return Tasks.forResult(walletTickets);
        }
        return Tasks.forException(new ApplicationBugException("Couldn't find any user wallet tickets with ids: " + CollectionUtils.join(this.favorites)));
    }
}
