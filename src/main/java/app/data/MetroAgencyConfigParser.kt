/*
 * Turns an MVAgencyConfigurationResponse into a map of AgencyConfigItem keyed by agency server id.
 * Each protocol entry is converted with the metro context of the request that produced the
 * response.
 */
package app.data

import app.agency.AgencyConfigItem
import app.request.ThriftResponseParser
import com.cytadex.commons.request.CytadexRequest
import com.cytadex.network.model.ServerId
import com.tranzmate.cytadex.protocol.gtfs.MVAgencyConfigurationResponse
import java.net.HttpURLConnection

class MetroAgencyConfigParser : ThriftResponseParser<MetroAgencyConfigRequest, MetroAgencyConfigParser, MVAgencyConfigurationResponse>(MVAgencyConfigurationResponse::class.java) {

    /**
     * Set only by handleResponse; reading it earlier throws.
     */
    lateinit var metroAgencyConfigs: LinkedHashMap<ServerId, AgencyConfigItem>

    override fun handleResponse(request: MetroAgencyConfigRequest, connection: HttpURLConnection, response: MVAgencyConfigurationResponse) {
        val agencyConfigRequest = request as MetroAgencyConfigRequest

        // associateByTo keeps the response order in the LinkedHashMap, and when two entries share
        // an agency server id, the later one replaces the earlier.
        metroAgencyConfigs = response.agencyConfigs
            .asSequence()
            .map { AgencyConfigItem.fromProtocol(it, agencyConfigRequest.metroContext) }
            .associateByTo(LinkedHashMap()) { it.agency.serverId }
    }
}
