package com.cytadex.data.taxiconfig

import com.cytadex.data.taxiconfig.model.TaxiConfiguration

/** The taxi providers that each metro offers. */
interface TaxiConfig {
    /** The metro's taxi configuration; one without providers where the metro has none. */
    suspend fun getTaxiConfiguration(metroId: String): TaxiConfiguration
}
