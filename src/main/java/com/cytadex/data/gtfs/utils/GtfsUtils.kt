package com.cytadex.data.gtfs.utils

import androidx.collection.MutableScatterMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen
import metro.Identifiable

internal fun <D : Identifiable> MutableScatterMap<String, List<D>>.getEntities(
    metroId: String,
    metroRevision: String,
    metroLanguage: String,
): List<D>? {
    // Every read and write locks on the cache instance itself.
    synchronized(this) {
        return d("$metroId@$metroRevision@$metroLanguage")
    }
}

internal fun <D : Identifiable> MutableScatterMap<String, D>.getEntity(
    metroId: String,
    metroRevision: String,
    metroLanguage: String,
    id: String,
): D? {
    synchronized(this) {
        return d("$metroId@$metroRevision@$metroLanguage@$id")
    }
}

/**
 * Only "" counts as empty; whitespace does not.
 */
internal fun String.isEmptyString() = this == ""

internal fun <D : Identifiable> MutableScatterMap<String, D>.putEntityWithId(id: String, data: D): D? {
    synchronized(this) {
        // The key uses the entity's own metro fields, so these must match the arguments later
        // passed to getEntity.
        return j("${data.metroId}@${data.metroRevision}@${data.language}@$id", data)
    }
}

internal fun MutableScatterMap<String, List<Identifiable>>.putEntityList(
    metroId: String,
    metroRevision: String,
    metroLanguage: String,
    value: List<Identifiable>,
) {
    synchronized(this) {
        j("$metroId@$metroRevision@$metroLanguage", value)
    }
}

internal fun MutableScatterMap<String, Identifiable>.putEntity(data: Identifiable) {
    putEntityWithId(data.id, data)
}

/**
 * Failures are retried twice unconditionally. After a third failure, handleError decides whether
 * to start over, which again allows two plain retries.
 */
internal fun <T> Flow<T>.retryOnMetroRevisionMismatch(gtfsBridge: GtfsBridge): Flow<T> =
        retryWhen { _, attempt -> attempt < 2 }
                .retryWhen { cause, _ -> gtfsBridge.retryOnMetroRevisionMismatch(cause) }
