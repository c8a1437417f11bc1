/*
 * Holds a request for details of one micro-mobility item, identified by an item id and an item
 * key. The constructor picks the server and API paths from string resources and expects a
 * MicroMobilityItemInfoResponse. It builds the protocol body from the two ids at once, so the
 * fields and body always match.
 */
package app.dispatch3;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;

import app.request.RequestBase;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityItemInfoRequest;

public final class MicroMobilityItemInfoRequest extends RequestBase<MicroMobilityItemInfoRequest, MicroMobilityItemInfoResponse, MVMicroMobilityItemInfoRequest> {

    @NonNull
    public final String itemId;
    @NonNull
    public final String itemKey;

    public MicroMobilityItemInfoRequest(@NonNull RequestContext context, @NonNull String itemId, @NonNull String itemKey) {
        super(context, R.string.server_path_app_server_url, R.string.api_path_micro_mobility_get_item_info, true, MicroMobilityItemInfoResponse.class);
        this.itemId = itemId;
        this.itemKey = itemKey;
        requestBody = new MVMicroMobilityItemInfoRequest(this.itemId, this.itemKey);
    }
}
