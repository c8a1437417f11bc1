package metro;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;
import com.sanjuan.redtulum.R;

import app.request.RequestContextBase;

/**
 * Asks the app server for a metro's latest revision (the answer that {@code app.home.RevisionMismatchCallback}
 * reads as a {@link MetroRevisionResponse}).
 */
public final class MetroRevisionRequest extends RequestContextBase<MetroRevisionRequest, MetroRevisionResponse> {

    public MetroRevisionRequest(@NonNull RequestContext requestContext, @NonNull ServerId metroId) {
        super(requestContext, R.string.api_path_metro_revision, false, MetroRevisionResponse.class);
        addParameter("metroId", metroId.id);
    }
}
