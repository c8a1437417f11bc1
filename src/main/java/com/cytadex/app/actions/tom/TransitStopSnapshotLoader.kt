/*
 * Snapshots one TransitStop, keyed by its server id as a string and mapped to the server ids of
 * its line refs. A stop with no line refs maps to an empty list.
 */
package com.cytadex.app.actions.tom

import com.cytadex.transit.TransitStop

class TransitStopSnapshotLoader(
    dataProvider: () -> Any?
) : SnapshotLoader<TransitStop>(dataProvider) {
    override fun createKey(data: TransitStop): String = data.serverId.toString()

    override fun createSnapshot(data: TransitStop): TripOnMapSnapshot =
        TripOnMapSnapshot(
            lineIdsByStopId =
                mapOf(data.serverId to data.lineRefs.map { it.serverId }),
            stopIds = listOf(data.serverId),
            key = createKey(data)
        )
}
