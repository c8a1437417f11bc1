/*
 * Builds snapshots for a stop and its lines from TransitStop and TransitLine objects, using their
 * server ids for both the key and the map.
 */
package com.cytadex.app.actions.tom

class StopLinesSnapshotLoader(
    dataProvider: () -> Any?
) : SnapshotLoader<TripOnMapStopAndLines>(dataProvider) {
    companion object {
        fun buildStopLinesKey(data: TripOnMapStopAndLines): String =
            "${data.stop.serverId}_${data.lines.map { it.serverId }.joinToString("_")}"
    }

    override fun createKey(data: TripOnMapStopAndLines): String = buildStopLinesKey(data)

    override fun createSnapshot(data: TripOnMapStopAndLines): TripOnMapSnapshot =
        TripOnMapSnapshot(
            lineIdsByStopId = data.lines.asSequence().map { it.serverId }.groupBy { data.stop.serverId },
            stopIds = listOf(data.stop.serverId),
            key = createKey(data)
        )
}
