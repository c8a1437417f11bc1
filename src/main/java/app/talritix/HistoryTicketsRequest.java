/*
 * Handles the server's ticket-history response. Tickets are converted, wrapped in a
 * HistoryUserWalletStore, cached under the session's server id, and turned by buildHistoryWallet
 * into the WalletHistory held in wallet. The static builder can also rebuild a WalletHistory from
 * a store read back from the cache.
 */
package app.talritix;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;
import com.cytadex.ticketing.wallet.HistoryUserWalletStore;
import com.cytadex.ticketing.wallet.WalletHistory;
import com.tranzmate.cytadex.protocol.ticketingV2.MVUserHistoryTicketsResponse;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import app.tod.converters.TicketConverters;
import util.Preconditions2;
import storage.WalletCache;
import purchase.PurchaseStepHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.thrift.TBase;

public class HistoryTicketsRequest extends ThriftResponseParser {

    public HistoryTicketsRequest() {
        super(MVUserHistoryTicketsResponse.class);
    }

    /**
     * Starts with a known wallet and pending set; handleResponse later replaces the wallet and
     * clears the flag.
     */
    public HistoryTicketsRequest(@NonNull WalletHistory wallet) {
        super(MVUserHistoryTicketsResponse.class);
        Preconditions2.notNull(wallet, "wallet");
        this.wallet = wallet;
        pending = true;
    }

    /**
     * The wallet result.
     */
    public WalletHistory wallet;

    /**
     * Set when the wallet is supplied up front; cleared once a server response has been handled.
     */
    public boolean pending;

    /**
     * The context must be a TripPlanDataInput carrying requestContext, stepHandler and refresh,
     * and the body an MVUserHistoryTicketsResponse. Unlike the active request, only tickets are
     * read from the body.
     */
    @Override
    public final void handleResponse(RequestContextBase requestContext, HttpURLConnection response, TBase body)
            throws IOException, BadResponseException, ServerException {
        TripPlanDataInput requestContext2 = (TripPlanDataInput) requestContext;
        MVUserHistoryTicketsResponse mvResponse = (MVUserHistoryTicketsResponse) body;
        ServerId serverId = requestContext2.requestContext.session.sessionInfo.serverId;
        PurchaseStepHandler stepHandler = requestContext2.stepHandler;

        ArrayList tickets = PurchaseStationMapper.convertTickets(stepHandler, mvResponse.tickets);
        HistoryUserWalletStore walletStore = new HistoryUserWalletStore(tickets);

        Context androidContext = context.androidContext;
        Preconditions2.checkNotMainThread();
        // A null cache only skips storing. The key is the server id in decimal, so 12 becomes
        // "12".
        WalletCache cache = HistoryUserWalletStore.getCache(androidContext);
        if (cache != null) {
            cache.put(Integer.toString(serverId.value), walletStore);
        }
        // The refresh flag becomes forceTicketsNotify, and pending is cleared only after the new
        // wallet is assigned.
        wallet = buildHistoryWallet(requestContext2, walletStore, requestContext2.refresh);
        pending = false;
    }

    @NonNull
    public static WalletHistory buildHistoryWallet(@NonNull TripPlanDataInput requestContext, @NonNull HistoryUserWalletStore store, boolean forceTicketsNotify) {
        // Works on a copy so the store's ticket list keeps its order while the copy is populated
        // and then sorted.
        ArrayList tickets = new ArrayList(store.tickets);
        RequestContext androidContext = requestContext.requestContext;
        PurchaseStepHandler stepHandler = requestContext.stepHandler;
        TicketConverters.converter.populateHistoryUserTickets(androidContext, stepHandler, tickets, forceTicketsNotify);
        Collections.sort(tickets, new androidx.compose.foundation.lazy.layout.a0_2(6));
        return new WalletHistory(tickets);
    }
}
