/*
 * Builds snapshots for one stop and a list of line ids, keyed by the stop id followed by the line
 * ids, all joined with underscores.
 */
package com.cytadex.app.actions.tom

class StopLinesGroupLoader(
    dataProvider: () -> Any?
) : SnapshotLoader<StopGroupData>(dataProvider) {
    companion object {
        fun buildGroupKey(data: StopGroupData): String =
            "${data.stopId}_${data.lineIds.joinToString("_")}"
    }

    override fun createKey(data: StopGroupData): String = buildGroupKey(data)

    /**
     * groupBy with a constant key puts every line id, in input order, under the one stop id. An
     * empty lineIds gives an empty map, while stopIds still holds the stop.
     */
    override fun createSnapshot(data: StopGroupData): TripOnMapSnapshot =
        TripOnMapSnapshot(
            lineIdsByStopId = data.lineIds.groupBy { data.stopId },
            stopIds = listOf(data.stopId),
            key = createKey(data)
        )
}
