/*
 * Contract for getting a live StateFlow of one stop's schedule under a request configuration; the
 * value is nullable.
 */
package com.cytadex.data.arrivals.stop

import app.arrivals.mapping.ArrivalsRequestConfiguration
import com.cytadex.core.model.metro.MetroEntityId
import kotlinx.coroutines.flow.StateFlow

interface TransitStopScheduleSource {
    fun getStopScheduleStream(conf: ArrivalsRequestConfiguration, stopId: MetroEntityId) : StateFlow<TransitStopSchedule?>
}
