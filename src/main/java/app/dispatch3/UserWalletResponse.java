package app.dispatch3;

import android.content.Context;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.micromobility.wallet.MicroMobilityUserWalletStore;
import com.cytadex.network.model.ServerId;
import com.cytadex.view.address.RideComparator;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityWalletResponse;

import util.Preconditions2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.thrift.TBase;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import collections.ListUtils;
import storage.KeyValueStore;
import wallet.UserWallet;

public class UserWalletResponse extends ThriftResponseParser {
    public UserWallet walletItems;
    public boolean isFallback;

    public UserWalletResponse() {
        super(MVMicroMobilityWalletResponse.class);
    }

    @Override
    public final void handleResponse(RequestContextBase request, HttpURLConnection connection, TBase infoBase) throws IOException, BadResponseException, ServerException {
        UserWalletRequest userWalletRequest = (UserWalletRequest) request;
        MVMicroMobilityWalletResponse mVMicroMobilityWalletResponse = (MVMicroMobilityWalletResponse) infoBase;
        ServerId appServerId = userWalletRequest.requestContext.session.serverInfo.serverId;

        // Each ride is converted with MicroMobilityConverter.RIDE into a new list.
        ArrayList list = ListUtils.convert(mVMicroMobilityWalletResponse.rides, null, MicroMobilityConverter.RIDE);
        MicroMobilityUserWalletStore microMobilityUserWalletStore = new MicroMobilityUserWalletStore(list);

        // Cache the received wallet for the current server
        Context androidContext = userWalletRequest.androidContext;
        Preconditions2.check();
        KeyValueStore storeMap = MicroMobilityUserWalletStore.getCache(androidContext);
        // Without a cache the response is still built; only the caching step is skipped.
        if (storeMap != null) {
            // The key is the server id as a string, matching the key loadWallet reads.
            storeMap.put(appServerId.id + "", microMobilityUserWalletStore); 
        }
        ArrayList arrayList = new ArrayList(microMobilityUserWalletStore.items);
        // Uses the same comparator as the fallback path, so live and cached wallets list rides in
        // the same order.
        Collections.sort(arrayList, new RideComparator(1));
        this.walletItems = new UserWallet(arrayList);
        this.isFallback = false;
    }

    public UserWalletResponse(Class cls) {
        super(cls);
    }
}
