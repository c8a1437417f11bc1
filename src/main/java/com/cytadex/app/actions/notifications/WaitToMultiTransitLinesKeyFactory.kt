/*
 * Makes notification keys and snapshots for a wait leg covering several lines. The key uses the
 * first wait leg's start time with prefix "10_". The snapshot uses that leg's stop and start time
 * plus every wait leg's line id, in order.
 */
package com.cytadex.app.actions.notifications

import app.text.concatLong
import com.cytadex.itinerary.model.leg.WaitToMultiTransitLinesLeg
import kotlin.jvm.functions.Function0

class WaitToMultiTransitLinesKeyFactory(getVersion: Function0<Int?>) : TripNotificationSnapshotProvider<WaitToMultiTransitLinesLeg>(getVersion) {

    companion object {
        fun buildKey(data: WaitToMultiTransitLinesLeg): String {
            return data.firstWaitLeg.startTime.time.concatLong("10_")
        }
    }

    override fun createSnapshot(data: WaitToMultiTransitLinesLeg): TripNotificationSnapshot {
        val leg = data
        val lineIds = leg.waitLegs.map { it.line.serverId }
        return TripNotificationSnapshot(buildKey(leg), leg.firstWaitLeg.stop.serverId, lineIds, leg.firstWaitLeg.startTime.time)
    }

    override fun toKey(data: WaitToMultiTransitLinesLeg): String {
        val leg = data
        return buildKey(leg)
    }
}
