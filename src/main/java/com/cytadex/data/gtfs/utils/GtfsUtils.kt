/*
 * Helpers that key cached transit entities as metroId@revision@language for lists and add @id for
 * single entities. The helpers cover a MutableScatterMap guarded by locking the map itself and an
 * LruCache. The file also adds a flow retry that ends with a metro-revision-mismatch check.
 */
package com.cytadex.data.gtfs.utils

import androidx.collection.LruCache
import androidx.collection.MutableScatterMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen
import metro.Identifiable
import metro.TransitEntity

internal fun <D : Identifiable> MutableScatterMap<String, List<D>>.getEntities(
    metroId: String,
    metroRevision: String,
    metroLanguage: String,
): List<D>? {
    // Every accessor here locks the same map object, so any other code touching these maps must
    // hold that lock too. For example, m1, r7 and en look up "m1@r7@en".
    synchronized(this) {
        return this["$metroId@$metroRevision@$metroLanguage"]
    }
}

internal fun <D : TransitEntity> MutableScatterMap<String, D>.getEntity(
    metroId: String,
    metroRevision: String,
    metroLanguage: String,
    id: String,
): D? {
    synchronized(this) {
        return this["$metroId@$metroRevision@$metroLanguage@$id"]
    }
}

internal fun String.isEmptyString() = this == ""

/**
 * The key takes metro id, revision and language from the data itself but the id from the caller,
 * so one entity can be stored under another id; the previous value is returned.
 */
internal fun <D : TransitEntity> MutableScatterMap<String, D>.putEntityWithId(id: String, data: D): D? {
    synchronized(this) {
        return put("${data.metroId}@${data.metroRevision}@${data.language}@$id", data)
    }
}

internal fun MutableScatterMap<String, List<Identifiable>>.putEntityList(
    metroId: String,
    metroRevision: String,
    metroLanguage: String,
    value: List<Identifiable>,
) {
    synchronized(this) {
        this["$metroId@$metroRevision@$metroLanguage"] = value
    }
}

internal fun <D : TransitEntity> MutableScatterMap<String, D>.putEntity(data: D) {
    putEntityWithId(data.id, data)
}

/** The same keys for a size-bounded cache, which locks on its own. */
internal fun <D : TransitEntity> LruCache<String, D>.getEntity(
    metroId: String,
    metroRevision: String,
    metroLanguage: String,
    id: String,
): D? = get("$metroId@$metroRevision@$metroLanguage@$id")

internal fun <D : TransitEntity> LruCache<String, D>.putEntityWithId(id: String, data: D): D? =
    put("${data.metroId}@${data.metroRevision}@${data.language}@$id", data)

internal fun <D : TransitEntity> LruCache<String, D>.putEntity(data: D) {
    putEntityWithId(data.id, data)
}

/**
 * The inner retryWhen re-collects upon any failure while attempt is below 2, so the source runs up
 * to three times. After that, the bridge decides from the cause. Each of its retries re-collects
 * the inner flow, whose attempt count starts again at 0.
 */
internal fun <T> Flow<T>.retryOnMetroRevisionMismatch(gtfsBridge: GtfsBridge): Flow<T> =
        retryWhen { _, attempt -> attempt < 2 }
                .retryWhen { cause, _ -> gtfsBridge.retryOnMetroRevisionMismatch(cause) }

/** The same retry, for the callers that hand the flow in as an argument. */
@JvmName("retryFlowOnMetroRevisionMismatch")
internal fun <T> retryOnMetroRevisionMismatch(flow: Flow<T>, gtfsBridge: GtfsBridge): Flow<T> =
        flow.retryOnMetroRevisionMismatch(gtfsBridge)
