/*
 * Requests all service-alert digests for the current metro from the CDN path, passing language,
 * metro area and user type. createLocalResponses can answer without the server: when the
 * SERVICE_ALERT_DIGESTS config value is 0, an empty response runs through the normal parser so
 * callers still get a snapshot. The parser reads metroContext back from this request.
 */
package app.dordenex.network;

import com.sanjuan.redtulum.R;
import android.content.Context;

import androidx.annotation.NonNull;

import app.base.MetroContext;

import com.cytadex.CytadexApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.commons.request.ServerException;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.dordeNex.MVGetAllServiceAlertDigestsResponse;

import config.AppConfiguration;
import config.ConfigKeys;

import app.request.RequestContextBase;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** The request to get all service alert digests. */
public final class ServiceAlertDigestsRequest extends RequestContextBase<ServiceAlertDigestsRequest, ServiceAlertDigestsParser> {
    @NonNull
    public final AppConfiguration config;

    @NonNull
    public final MetroContext metroContext;

    public ServiceAlertDigestsRequest(@NonNull AppConfiguration config,
                                      @NonNull MetroContext metroContext,
                                      @NonNull RequestContext requestContext) {
        super(requestContext, R.string.server_path_cdn_server_url, R.string.api_path_all_service_alert_digests, false, ServiceAlertDigestsParser.class);
        // config is read in createLocalResponses, not here, so the flag value at that later call
        // decides.
        this.config = config;
        this.metroContext = metroContext;

        Context context = requestContext.androidContext;
        // The language id comes from app resources, so it follows the resource set chosen for the
        // device.
        String langId = context.getString(R.string.lang_id);
        String metroAreaId = Integer.toString(metroContext.metroInfo.metroId.id);
        // The user type is taken from the application's properties.
        String appType = CytadexAppContext.fromContext(context, CytadexApplication.class).appProperties.userType;

        addParameter("langId", langId);
        addParameter("metroAreaId", metroAreaId);
        addParameter("userType", appType);
    }

    @Override
    @NonNull
    public final List<ServiceAlertDigestsParser> createLocalResponses() throws IOException, ServerException {
        // Any nonzero value gives no local response and leaves servedLocally unset.
        if (config.get(ConfigKeys.SERVICE_ALERT_DIGESTS).intValue() != 0) {
            return Collections.emptyList();
        }

        // When digests are not fetched, answer locally with an empty response
        MVGetAllServiceAlertDigestsResponse response = new MVGetAllServiceAlertDigestsResponse(Collections.emptyList(), Collections.emptyList());
        // The parser runs its normal parse path, so the empty snapshot is built exactly like a
        // server one, including the line lookup on an empty set.
        ServiceAlertDigestsParser parser = createResponse();
        parser.onResponseParsed(this, response);
        // Marks this request as answered without the network.
        servedLocally = true;
        return Collections.singletonList(parser);
    }
}
