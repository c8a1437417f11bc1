package topup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.cytadex.app.topup.TopUpResponse;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.common.MVEmptyRequest;

import app.request.RequestBase;

/** Asks the server for the user's transit cards to top up and the top-up page (a {@link TopUpResponse}). */
public final class TopUpStateRequest extends RequestBase<TopUpStateRequest, TopUpResponse, MVEmptyRequest> {

    public TopUpStateRequest(@NonNull RequestContext requestContext, @StringRes int apiPathResId, boolean needAppAuth,
                             Class<TopUpResponse> responseClass) {
        super(requestContext, apiPathResId, needAppAuth, responseClass);
    }
}
