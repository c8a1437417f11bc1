/*
 * Parses a wallet response from the server into a UserWallet and refreshes the on-device ride
 * history. handleResponse converts each protocol ride with MicroMobilityConverter.RIDE and saves
 * the list under the metro's server id. MicroMobilityHistoryWalletRequest can later rebuild a
 * wallet from that saved list. The rides are then sorted with RideComparator(1) and fallback is
 * cleared. The second constructor serves wallets rebuilt from that history and sets fallback to
 * true, so callers can tell live data from stored data.
 */
package app.dispatch3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.micromobility.wallet.MicroMobilityHistoryUserWalletStore;
import com.cytadex.network.model.ServerId;
import com.cytadex.view.address.RideComparator;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityWalletResponse;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;
import collections.ListUtils;
import util.Preconditions2;
import storage.KeyValueStore;
import wallet.UserWallet;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.thrift.TBase;

public class MicroMobilityWalletResponse extends ThriftResponseParser {
    public UserWallet wallet;
    public boolean fallback;

    public MicroMobilityWalletResponse() {
        super(MVMicroMobilityWalletResponse.class);
    }

    @Override
    public final void handleResponse(@NonNull RequestContextBase requestContext, @NonNull HttpURLConnection httpURLConnection, @NonNull TBase response) throws IOException, BadResponseException, ServerException {
        // This cast ties the parser to MicroMobilityHistoryWalletRequest; any other request type
        // fails with ClassCastException.
        final MicroMobilityHistoryWalletRequest request = (MicroMobilityHistoryWalletRequest) requestContext;
        final MVMicroMobilityWalletResponse responseData = (MVMicroMobilityWalletResponse) response;
        final ServerId operatorId = request.requestContext.userContext.metroContext.serverId;
        final ArrayList list = ListUtils.map(responseData.rides, null, MicroMobilityConverter.RIDE);
        final MicroMobilityHistoryUserWalletStore store = new MicroMobilityHistoryUserWalletStore(list);
        final Context context = request.androidContext;
        // Storage is opened and written below, and this guards against doing that on the main
        // thread.
        Preconditions2.ensureNotMainThread();
        final KeyValueStore storage = MicroMobilityHistoryUserWalletStore.openStorage(context);
        // If storage cannot be opened, the history is not saved, but the wallet is still built
        // from the fresh rides.
        if (storage != null) {
            storage.put(Integer.toString(operatorId.id), store);
        }
        // A copy is sorted so the wallet gets ordered rides without reordering store.rides.
        final ArrayList orders = new ArrayList<>(store.rides);
        Collections.sort(orders, new RideComparator(1));
        this.wallet = new UserWallet(orders);
        this.fallback = false;
    }

    public MicroMobilityWalletResponse(@NonNull UserWallet wallet) {
        super(MVMicroMobilityWalletResponse.class);
        Preconditions2.checkNotNull(wallet, "wallet");
        this.wallet = wallet;
        this.fallback = true;
    }
}
