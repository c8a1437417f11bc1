package app.agency

import app.base.MetroContext
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitAgency
import com.tranzmate.cytadex.protocol.gtfs.MVAgencyConfig

/** An agency configuration that the server gives for the metro, with the metro's agency it is for. */
class AgencyConfigItem(val agency: TransitAgency) {

    companion object {
        /** The item of the metro's agency of the configuration's agency id; an id the metro lacks fails. */
        @JvmStatic
        fun fromProtocol(config: MVAgencyConfig, metroContext: MetroContext): AgencyConfigItem =
            AgencyConfigItem(requireNotNull(metroContext.getAgency(ServerId(config.agencyId))) { "No agency ${config.agencyId} in the metro" })
    }
}
