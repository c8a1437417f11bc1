package com.cytadex.app.actions.tom

class ServerIdPairSnapshotLoader(
    dataProvider: () -> Any?
) : SnapshotLoader<ServerIdPair>(dataProvider) {
    override fun createKey(data: ServerIdPair): String = "${data.stopId}_${data.lineId}"

    /**
     * There is always exactly one stop mapped to exactly one line. For example, stop 5 and line 9
     * give the key "5_9".
     */
    override fun createSnapshot(data: ServerIdPair): TripOnMapSnapshot =
        TripOnMapSnapshot(
            lineIdsByStopId = mapOf(data.stopId to listOf(data.lineId)),
            stopIds = listOf(data.stopId),
            key = createKey(data)
        )
}
