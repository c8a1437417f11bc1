package com.cytadex.app.actions.tom

/**
 * Makes the trip-on-map snapshot of the data that [dataProvider] gives, and the key that names it.
 */
abstract class SnapshotLoader<T>(val dataProvider: () -> Any?) {

    abstract fun createKey(data: T): String

    abstract fun createSnapshot(data: T): TripOnMapSnapshot
}
