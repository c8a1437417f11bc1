/*
 * Data-part loader that asks the server which extra user details are registered. It sends an empty
 * body with the authenticated flag set and returns the availability that ExtraUserInfoResponse
 * parsed.
 */
package app.user.registration;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;


import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.request.RequestContext;
import com.cytadex.user.extras.ExtraUserInfoAvailability;
import com.tranzmate.cytadex.protocol.common.MVEmptyRequest;

import loaders.ServerDataPartLoader;

import java.io.IOException;

public final class ExtraUserInfoFetcher extends ServerDataPartLoader<ExtraUserInfoAvailability> {
    @Override
    public final ExtraUserInfoAvailability load(@NonNull AppDataManager appDataManager, @NonNull RequestContext requestContext)
            throws IOException, AppDataPartLoadFailedException, ServerException {
        MVEmptyRequest emptyRequest = new MVEmptyRequest();
        // The server base address and the endpoint path are string resource ids, and true is
        // passed as the authenticated flag.
        ExtraUserInfoRequest extraUserInfoRequest = new ExtraUserInfoRequest(requestContext, R.string.server_path_app_server_url, R.string.api_path_extra_user_info_availability_path, true, ExtraUserInfoResponse.class);
        extraUserInfoRequest.requestBody = emptyRequest;
        // Returns the field set in onResponseParsed. IO and server errors propagate to the caller,
        // as declared.
        return extraUserInfoRequest.execute().availability;
    }
}
