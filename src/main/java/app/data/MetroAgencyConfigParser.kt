package app.data

import app.agency.AgencyConfigItem
import app.network.ThriftResponseParser
import com.cytadex.commons.request.CytadexRequest
import com.cytadex.network.model.ServerId
import com.tranzmate.cytadex.protocol.gtfs.MVAgencyConfigurationResponse
import java.net.HttpURLConnection

class MetroAgencyConfigParser : ThriftResponseParser<MVAgencyConfigurationResponse>(MVAgencyConfigurationResponse::class.java) {

    /**
     * Set only by parseResponse; reading it earlier throws.
     */
    lateinit var metroAgencyConfigs: LinkedHashMap<ServerId, AgencyConfigItem>

    override fun parseResponse(request: CytadexRequest<*, *>, connection: HttpURLConnection, response: MVAgencyConfigurationResponse) {
        // Only works for MetroAgencyConfigRequest; any other request type fails this cast.
        val agencyConfigRequest = request as MetroAgencyConfigRequest

        // Keyed by agency server id in response order. If two configs share an agency id, the
        // later one wins but keeps the first one's position.
        metroAgencyConfigs = response.agencyConfigs
            .asSequence()
            .map { AgencyConfigItem.fromProtocol(it, agencyConfigRequest.metroContext) }
            .associateByTo(LinkedHashMap()) { it.agency.serverId }
    }
}
