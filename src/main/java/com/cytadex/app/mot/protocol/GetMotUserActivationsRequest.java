package com.cytadex.app.mot.protocol;

import androidx.annotation.NonNull;

import app.activation.request.UserActivationsParser;
import app.base.MetroContext;
import app.request.RequestBase;

import com.cytadex.request.RequestContext;
import com.sanjuan.redtulum.R;
import com.tranzmate.cytadex.protocol.common.MVEmptyRequest;

/** Asks the user's MoT ride activations, in their groups ({@link UserActivationsParser}). */
public final class GetMotUserActivationsRequest extends RequestBase<GetMotUserActivationsRequest, UserActivationsParser, MVEmptyRequest> {

    /** The metro whose agencies and stops the activations name. */
    @NonNull
    public final MetroContext metroContext;

    public GetMotUserActivationsRequest(@NonNull RequestContext requestContext, @NonNull MetroContext metroContext) {
        super(requestContext, R.string.server_path_app_server_secured_url, R.string.api_path_get_user_activations, true, UserActivationsParser.class);
        this.metroContext = metroContext;
    }
}
