/*
 * Makes keys and snapshots for a wait leg on one line. The key is the leg's start time with prefix
 * "3_". The snapshot holds that key, the leg's stop, its single line id, and the start time as
 * fromTime.
 */
package com.cytadex.app.actions.notifications

import app.text.concatLong
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg
import kotlin.jvm.functions.Function0

class WaitToTransitLineKeyFactory(getVersion: Function0<Int?>) : TripNotificationSnapshotProvider<WaitToTransitLineLeg>(getVersion) {
    override fun createSnapshot(data: WaitToTransitLineLeg): TripNotificationSnapshot {
        val leg = data
        return TripNotificationSnapshot(toKey(leg), leg.stop.serverId, listOf(leg.line.serverId), leg.startTime.time)
    }

    override fun toKey(data: WaitToTransitLineLeg): String {
        val leg = data
        return leg.startTime.time.concatLong("3_")
    }
}
