/*
 * Cache key whose data-class equality lets equal configuration and stop pairs share one stream.
 */
package com.cytadex.data.arrivals.stop

import app.arrivals.mapping.ArrivalsRequestConfiguration
import com.cytadex.core.model.metro.MetroEntityId

data class TransitStopScheduleRequest(val conf: ArrivalsRequestConfiguration, val stopId: MetroEntityId)
