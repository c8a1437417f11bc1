package com.cytadex.app.actions.tom

import com.cytadex.network.model.ServerId

/**
 * Snapshot of trip-on-map data for quick-action dispatch.
 *
 * @property lineIdsByStopId Line ids grouped by stop id.
 * @property stopIds Stop ids of the snapshot.
 * @property key Key identifying the snapshot.
 */
class TripOnMapSnapshot(
    val lineIdsByStopId: Map<ServerId, List<ServerId>>,
    val stopIds: List<ServerId>,
    val key: String,
) {
    /**
     * All three fields count, so two snapshots with the same key but different stops or lines are
     * not equal. Map equality ignores entry order, while list equality does not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripOnMapSnapshot) return false
        if (key != other.key) return false
        if (stopIds != other.stopIds) return false
        if (lineIdsByStopId != other.lineIdsByStopId) return false
        return true
    }

    /**
     * The hash combines the same fields that equals compares, so equal snapshots always hash
     * alike.
     */
    override fun hashCode(): Int {
        val out = key.hashCode()
        return (out * 31 + stopIds.hashCode()) * 31 + lineIdsByStopId.hashCode()
    }

    override fun toString(): String =
        "TripOnMapSnapshot(key=$key, stopIds=$stopIds, lineIdsByStopId=$lineIdsByStopId)"
}
