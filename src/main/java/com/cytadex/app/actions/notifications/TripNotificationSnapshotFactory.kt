/*
 * Builds snapshots of trip notification data, using one key builder for both toKey and
 * createSnapshot so the lookup key and the snapshot key always match.
 */
package com.cytadex.app.actions.notifications

class TripNotificationSnapshotFactory(injector: () -> Any?) : TripNotificationSnapshotProvider<TripNotificationData>(injector) {
    override fun toKey(data: TripNotificationData): String {
        return buildKey(data)
    }

    override fun createSnapshot(data: TripNotificationData): TripNotificationSnapshot {
        val key = buildKey(data)
        return TripNotificationSnapshot(key, data.stop.serverId, data.lines.map { it.serverId })
    }

    companion object {
        @JvmStatic
        fun buildKey(data: TripNotificationData): String {
            val lineIds = data.lines.map { it.serverId }.joinToString("_")
            // The stop id comes first and the line ids follow in list order, all joined by
            // underscores. The same lines in another order give a different key, and with no lines
            // the key ends in a bare underscore.
            return "${data.stop.serverId}_$lineIds"
        }
    }
}
