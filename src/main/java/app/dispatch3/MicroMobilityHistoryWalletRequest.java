/*
 * Builds a micro-mobility wallet from the ride history stored on the device, as this request's
 * fallback path. performFallback calls buildWallet and, on success, sets fallbackUsed and returns
 * the wallet as a one-element list. Any exception is logged and yields an empty list instead.
 * buildWallet reads the store under the metro's server id, the same key
 * MicroMobilityWalletResponse writes after a live fetch. It then sorts the rides with
 * RideComparator(1) and returns a response whose fallback flag is true.
 */
package app.dispatch3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.micromobility.wallet.MicroMobilityHistoryUserWalletStore;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;
import com.cytadex.view.address.RideComparator;

import app.request.RequestContextBase;
import util.Preconditions2;
import logging.Logger;
import serialization.ObjectSerializer;
import storage.KeyValueStore;
import wallet.UserWallet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A micro-mobility wallet request that falls back to the locally stored ride history.
 */
public final class MicroMobilityHistoryWalletRequest extends RequestContextBase<MicroMobilityHistoryWalletRequest, MicroMobilityWalletResponse> {

    @Override
    @NonNull
    public final List<MicroMobilityWalletResponse> performFallback() {
        try {
            MicroMobilityWalletResponse response = buildWallet();
            // Set only after buildWallet returns, so a failed attempt leaves the flag unchanged.
            fallbackUsed = true;
            return Collections.singletonList(response);
        } catch (Exception e) {
            Logger.error(getLogTag(), e, "Failed to perform history user wallet fallback!");
        }
        return Collections.emptyList();
    }

    @NonNull
    public final MicroMobilityWalletResponse buildWallet() {
        final ServerId operatorId = requestContext.userContext.metroContext.serverId;
        final Context context = this.androidContext;
        // The store's coder is read but not used here.
        final ObjectSerializer<MicroMobilityHistoryUserWalletStore> coder = MicroMobilityHistoryUserWalletStore.CODER;
        // The storage below is opened only off the main thread, and this call enforces that.
        Preconditions2.ensureNotMainThread();
        final KeyValueStore storage = MicroMobilityHistoryUserWalletStore.openStorage(context);
        MicroMobilityHistoryUserWalletStore store;
        if (storage != null) {
            // The key is the operator id as a decimal string, so id 42 reads key "42"; an
            // unopenable storage or a missing entry falls through to an empty history.
            store = (MicroMobilityHistoryUserWalletStore) storage.get(Integer.toString(operatorId.id));
        } else {
            store = null;
        }
        if (store == null) {
            store = new MicroMobilityHistoryUserWalletStore(Collections.EMPTY_LIST);
        }
        final List rides = store.rides;
        // Sorting a copy keeps the ride list held by the store in its stored order.
        final ArrayList orders = new ArrayList<>(rides);
        Collections.sort(orders, new RideComparator(1));
        final UserWallet mobilityWallet = new UserWallet(orders);
        return new MicroMobilityWalletResponse(mobilityWallet);
    }

    public MicroMobilityHistoryWalletRequest(@NonNull RequestContext context, int timeout, int retries, boolean force, @NonNull Class<MicroMobilityWalletResponse> type) {
        super(context, timeout, retries, force, type);
    }
}
