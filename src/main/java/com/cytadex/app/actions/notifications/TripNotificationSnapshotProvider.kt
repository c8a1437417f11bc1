package com.cytadex.app.actions.notifications

/**
 * Makes the trip notification snapshot of the data that [dataProvider] gives, and the key that names it.
 */
abstract class TripNotificationSnapshotProvider<T>(val dataProvider: Function<*>) {

    abstract fun toKey(data: T): String

    abstract fun createSnapshot(data: T): TripNotificationSnapshot
}
