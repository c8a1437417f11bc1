package dordenex;

import androidx.annotation.NonNull;

import app.base.MetroContext;
import app.request.RequestContextBase;

import com.cytadex.request.RequestContext;
import com.sanjuan.redtulum.R;

/** Asks the CDN for the service alert digests of the metro, without app authentication. */
public final class DordeNexRequest extends RequestContextBase<DordeNexRequest, DordeNexResponse> {

    public DordeNexRequest(@NonNull RequestContext requestContext, @NonNull MetroContext metroContext) {
        super(requestContext, R.string.server_path_cdn_server_url, R.string.api_path_all_service_alert_digests, false, DordeNexResponse.class);
        addParameter("langId", requestContext.androidContext.getString(R.string.lang_id));
        addParameter("metroAreaId", Integer.toString(metroContext.metroInfo.metroId.id));
    }
}
