/*
 * Turns the server's active-tickets response into a user wallet. The handler converts each part of
 * the Thrift body into app models: tickets, provider validations, stored values, per-agency
 * messages and quick-purchase offers. It bundles them in a UserWalletStore, stores that under the
 * session's server id in the wallet cache, and then builds the WalletResponse kept in the wallet
 * field. buildWallet is static, so a store read back from the cache can be turned into a response
 * the same way without a new server call.
 */
package app.talritix;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.PurchaseItemConverter;
import app.callback.CallbackDispatcher;
import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import app.tod.converters.TicketConverters;
import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.image.ImageConverter;
import com.cytadex.core.model.image.Image;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;
import com.cytadex.ticketing.message.TicketAgencyMessage;
import com.cytadex.ticketing.quickpurchase.model.QuickPurchaseDisclaimer;
import com.cytadex.ticketing.quickpurchase.model.QuickPurchaseInfo;
import com.cytadex.ticketing.wallet.UserWalletStore;
import com.cytadex.ticketing.wallet.WalletResponse;
import com.tranzmate.cytadex.protocol.ticketingV2.MVAgencyMessages;
import com.tranzmate.cytadex.protocol.ticketingV2.MVFastPurchaseDisclaimer;
import com.tranzmate.cytadex.protocol.ticketingV2.MVUserActiveTicketsResponse;
import com.tranzmate.cytadex.protocol.ticketingV2.MVWalletFastPurchase;

import interop.MultiTypeConverter;
import util.Preconditions2;
import collections.ListUtils;
import sorting.SortComparator;
import storedvalues.StoredValue;
import purchase.PurchaseStepHandler;
import storage.WalletCache;
import validations.ProviderValidationInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;

public class ActiveTicketsRequest extends ThriftResponseParser {

    public ActiveTicketsRequest() {
        super(MVUserActiveTicketsResponse.class);
    }

    /**
     * The wallet result.
     */
    public WalletResponse wallet;

    /**
     * Cleared once a server response has been handled.
     */
    public boolean pending;

    /**
     * The request context must be a TicketsRequestContext and the body an
     * MVUserActiveTicketsResponse; any other type fails these casts with ClassCastException before
     * anything is converted or cached.
     */
    @Override
    public final void handleResponse(RequestContextBase requestContext, HttpURLConnection response, TBase body)
            throws IOException, BadResponseException, ServerException {
        TicketsRequestContext ticketsContext = (TicketsRequestContext) requestContext;
        MVUserActiveTicketsResponse mvResponse = (MVUserActiveTicketsResponse) body;
        ServerId serverId = ticketsContext.requestContext.session.sessionInfo.serverId;
        PurchaseStepHandler stepHandler = ticketsContext.stepHandler;

        // Tickets go through the same PurchaseStationMapper conversion as the history request,
        // using the step handler carried by the context.
        ArrayList tickets = PurchaseStationMapper.convertTickets(stepHandler, mvResponse.tickets);
        List validations = mvResponse.validations;
        // Kind 2 selects the default branch of TicketingConverter.convert, which throws
        // BadResponseException for each element it is handed.
        TicketingConverter converter = new TicketingConverter(2);
        ArrayList validations2 = ListUtils.transform(validations, null, converter);
        ArrayList storedValues = ListUtils.transform(mvResponse.storedValues, null, new CallbackDispatcher(stepHandler, 19));
        String subTitle;
        Image image;
        String title;
        Map agencyMessagesMap;
        // Agency messages become a map from agencyKey to that agency's converted message list; if
        // two entries share a key, HashMap.put keeps the later list.
        if (mvResponse.isSetAgencyMessages()) {
            List<MVAgencyMessages> agencyMessages = mvResponse.agencyMessages;
            if (agencyMessages != null) {
                // The list size only sets the map's starting capacity; a null list gets a
                // default-sized map instead.
                agencyMessagesMap = new HashMap<>(agencyMessages.size());
            } else {
                agencyMessagesMap = new HashMap<>();
            }
            for (MVAgencyMessages agencyMessage : agencyMessages) {
                ArrayList messages2 = ListUtils.transform(agencyMessage.messages, null, new MultiTypeConverter(18));
                agencyMessagesMap.put(agencyMessage.agencyKey, messages2);
            }
        } else {
            // Collections.EMPTY_MAP is the shared immutable empty map, so code reading the store's
            // agency messages must not try to add to it.
            agencyMessagesMap = Collections.EMPTY_MAP;
        }
        QuickPurchaseInfo quickPurchaseInfo;
        // Without a fast-purchase block the wallet still gets a QuickPurchaseInfo, holding the
        // immutable empty list and no disclaimer, so readers never receive a null info from here.
        if (mvResponse.isSetFastPurchase()) {
            MVWalletFastPurchase walletFastPurchase = mvResponse.fastPurchase;
            List fastPurchaseList = walletFastPurchase.fastPurchaseList;
            fastPurchaseList = ListUtils.transform(fastPurchaseList, null, new PurchaseItemConverter(3));
            QuickPurchaseDisclaimer quickPurchaseDisclaimerConverter;
            // Icon, title and subtitle are each optional and become null when unset, while
            // buttonText is passed on without an isSet check.
            if (walletFastPurchase.isSetDisclaimer()) {
                MVFastPurchaseDisclaimer source = walletFastPurchase.disclaimer;
                if (source.isSetIcon()) {
                    image = ImageConverter.toImageWithParams(source.icon);
                } else {
                    image = null;
                }
                if (source.isSetTitle()) {
                    title = source.title;
                } else {
                    title = null;
                }
                if (source.isSetSubTitle()) {
                    subTitle = source.subTitle;
                } else {
                    subTitle = null;
                }
                quickPurchaseDisclaimerConverter = new QuickPurchaseDisclaimer(image, title, subTitle, source.buttonText);
            } else {
                quickPurchaseDisclaimerConverter = null;
            }
            quickPurchaseInfo = new QuickPurchaseInfo(fastPurchaseList, quickPurchaseDisclaimerConverter);
        } else {
            quickPurchaseInfo = new QuickPurchaseInfo(Collections.EMPTY_LIST, null);
        }
        // This store, built only from the converted pieces, is both what gets cached and what
        // buildWallet reads.
        UserWalletStore walletStore = new UserWalletStore(tickets, validations2, storedValues, agencyMessagesMap, quickPurchaseInfo);

        Context androidContext = context.androidContext;
        // The thread check comes before any cache access and before the wallet is built.
        Preconditions2.checkNotMainThread();
        WalletCache cache = UserWalletStore.getCache(androidContext);
        // A null cache only skips storing; the wallet is still built from the fresh store. The key
        // is the server id in decimal, so a value of 7 becomes "7", giving each server its own
        // entry.
        if (cache != null) {
            cache.put(Integer.toString(serverId.value), walletStore);
        }
        // The context's refresh flag is passed as forceTicketsNotify, and pending is cleared only
        // after wallet has been assigned.
        wallet = buildWallet(ticketsContext, walletStore, ticketsContext.refresh);
        pending = false;
    }

    @NonNull
    public static WalletResponse buildWallet(@NonNull TicketsRequestContext requestContext, @NonNull UserWalletStore store, boolean forceTicketsNotify) {
        // Copying the store's ticket list lets population and sorting work on the copy, so the
        // list held by a cached store keeps its order.
        ArrayList tickets = new ArrayList(store.tickets);
        RequestContext androidContext = requestContext.requestContext;
        PurchaseStepHandler stepHandler = requestContext.stepHandler;
        TicketConverters.converter.populateUserTickets(androidContext, stepHandler, tickets, forceTicketsNotify);
        // Sorting runs after population, on the populated tickets.
        Collections.sort(tickets, new SortComparator(1));
        List<ProviderValidationInfo> providerValidationInfoList = store.providerValidations;
        List<StoredValue> storedValues = store.storedValues;
        Map<String, List<TicketAgencyMessage>> agencyMessagesMap = store.agencyMessages;
        QuickPurchaseInfo quickPurchaseInfo = store.quickPurchaseInfo;
        // Validations, stored values, agency messages and quick-purchase info are passed by
        // reference from the store, so the response and the store share them.
        return new WalletResponse(tickets, providerValidationInfoList, storedValues, agencyMessagesMap, quickPurchaseInfo);
    }

    /**
     * Lets a caller name another response class, but handleResponse still casts the body to
     * MVUserActiveTicketsResponse.
     */
    public ActiveTicketsRequest(Class responseClass) {
        super(responseClass);
    }
}
