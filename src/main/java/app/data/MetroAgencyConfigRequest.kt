/*
 * Builds the request for a metro's agency configurations, addressed to the CDN server url path and
 * parsed by MetroAgencyConfigParser.
 */
package app.data

import android.content.Context
import app.base.MetroContext
import app.request.RequestContextBase
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R

/**
 * Gets the agencies config of this metro area.
 */
class MetroAgencyConfigRequest(context: Context, metroContext: MetroContext) :
    RequestContextBase<MetroAgencyConfigRequest, MetroAgencyConfigParser>(RequestContext(context, null, null), R.string.server_path_cdn_server_url, R.string.api_path_get_metro_agencies_config_request_path, false, MetroAgencyConfigParser::class.java) {
    /**
     * Kept on the request so the parser can build each AgencyConfigItem with this metro context.
     */
    val metroContext = metroContext

    init {
        addParameter("metroAreaId", metroContext.metroInfo.metroId.id)
    }
}
