/*
 * Builds a trip-on-map snapshot from one trip leg, keyed by source id, leg type and start time.
 * The leg's transit line id, when present, is both the only stop id and the map key.
 */
package com.cytadex.app.actions.tom

class LegSnapshotLoader(
    dataProvider: () -> Any?
) : SnapshotLoader<LegSnapshotData>(dataProvider) {
    override fun createKey(data: LegSnapshotData): String =
        "${data.source.id}_${data.leg.type}_${data.leg.startTime}"

    /**
     * A leg with no transit line id gives an empty stopIds list and an empty map, but the key is
     * still built.
     */
    override fun createSnapshot(data: LegSnapshotData): TripOnMapSnapshot =
        listOf(data.leg)
            .mapNotNull { it.transitLineId() }
            .let { stopIds ->
                TripOnMapSnapshot(
                    lineIdsByStopId =
                        stopIds.associateWith { lineId -> lineId.toLineIdsInRoute(data.leg) },
                    stopIds = stopIds,
                    key = createKey(data)
                )
            }
}
