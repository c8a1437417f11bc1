package app.dispatch3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.micromobility.wallet.MicroMobilityUserWalletStore;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;
import com.cytadex.view.address.RideComparator;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityWalletResponse;

import util.Preconditions2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.request.RequestContextBase;
import logging.Logger;
import storage.KeyValueStore;
import wallet.UserWallet;

public final class UserWalletRequest extends RequestContextBase<UserWalletRequest, UserWalletResponse> {
    @Override
    @NonNull
    public final List<UserWalletResponse> performFallback() {
        // Any exception while reading the cache yields an empty list instead of propagating;
        // fallbackUsed is set only after loadWallet returns.
        try {
            UserWalletResponse userWalletResponse = loadWallet();
            fallbackUsed = true;
            return Collections.singletonList(userWalletResponse);
        } catch (Exception e) {
            Logger.d(getLogTag(), e, "Failed to perform user wallet fallback!");
            return Collections.emptyList();
        }
    }

    /** Builds a response from the locally cached wallet of the current server. */
    @NonNull
    public final UserWalletResponse loadWallet() {
        // The server id's string form is the cache key, the same key UserWalletResponse writes
        // under, so each server keeps its own wallet.
        ServerId appServerId = this.requestContext.session.serverInfo.serverId;
        Context androidContext = this.androidContext;
        Preconditions2.check();
        KeyValueStore storeMap = MicroMobilityUserWalletStore.getCache(androidContext);
        MicroMobilityUserWalletStore microMobilityUserWalletStore = null;
        if (storeMap != null) {
            microMobilityUserWalletStore = (MicroMobilityUserWalletStore) storeMap.get(appServerId.id + ""); 
        }
        // A missing cache and a missing entry both end here, giving an empty wallet rather than
        // null.
        if (microMobilityUserWalletStore == null) {
            microMobilityUserWalletStore = new MicroMobilityUserWalletStore(Collections.emptyList());
        }
        // Sorting a new list leaves the cached store's items in their stored order.
        ArrayList arrayList = new ArrayList(microMobilityUserWalletStore.items);
        Collections.sort(arrayList, new RideComparator(1));
        UserWallet walletItems = new UserWallet(arrayList);
        UserWalletResponse userWalletResponse = new UserWalletResponse();
        userWalletResponse.walletItems = walletItems;
        // Marks the wallet as read from cache rather than parsed from a server reply.
        userWalletResponse.isFallback = true;
        return userWalletResponse;
    }

    public UserWalletRequest(RequestContext requestContext, int i, int j, boolean flag, Class cls) {
        super(requestContext, i, j, flag, cls);
    }
}
