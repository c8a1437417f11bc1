package com.cytadex.app.actions.notifications

import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitStop

/** A stop and the lines whose arrivals there a trip notification follows. */
class TripNotificationData(val stop: TransitStop, val lines: List<TransitLine>)
