/*
 * Builds the CDN request for a metro's Twitter service-alert feeds, sent without app auth and
 * parsed by MetroTwitterFeedsParser. The query carries the metro id and revision, and metroContext
 * stays on the request so the parser can resolve lines.
 */
package app.dordenex.network;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;

import app.base.MetroContext;

import util.Preconditions2;

import com.cytadex.request.RequestContext;

import metro.MetroInfo;

import app.request.RequestContextBase;

public final class MetroTwitterFeedsRequest extends RequestContextBase<MetroTwitterFeedsRequest, MetroTwitterFeedsParser> {
    @NonNull
    public final MetroContext metroContext;

    public MetroTwitterFeedsRequest(@NonNull RequestContext requestContext, @NonNull MetroContext metroContext) {
        super(requestContext, R.string.server_path_cdn_server_url, R.string.api_path_metro_twitter_service_alerts_feeds, false, MetroTwitterFeedsParser.class);

        // metroContext is read just below for metroInfo, and the parser reads it later.
        Preconditions2.checkNotNull(metroContext, "metroContext");
        this.metroContext = metroContext;

        MetroInfo metroInfo = metroContext.metroInfo;

        addParameter("metroId", Integer.toString(metroInfo.metroId.id));
        addParameter("metroRevisionNumber", metroInfo.metroRevision);
    }
}
