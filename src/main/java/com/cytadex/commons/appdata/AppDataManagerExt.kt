package com.cytadex.commons.appdata

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext

fun <T> AppDataManager.getAppData(partId: String): T = getPart(partId)

suspend fun <T> AppDataManager.awaitAppData(partId: String): T =
    withContext(Dispatchers.IO) { getPart<T>(partId) }

/**
 * Emits the part as it is now (loading it if needed), then each time it is loaded anew; a failed
 * load is emitted as a failed Result.
 */
@Suppress("UNCHECKED_CAST")
fun <T> AppDataManager.observePart(partId: String): Flow<Result<T>> = callbackFlow {
    val listener = object : AppDataListener {
        override fun onPartLoaded(part: Any?, id: String?) {
            if (id == partId) trySend(Result.success(part as T))
        }

        override fun onPartLoadFailed(reason: Any?, id: String?) {
            if (id == partId) trySend(Result.failure(reason as Throwable))
        }
    }
    send(runCatching { getPart<T>(partId) })
    addListener(listener)
    awaitClose { removeListener(listener) }
}

/** Loads each of the parts, failing with the first part that fails to load. */
suspend fun AppDataManager.awaitAppDataParts(partIds: Set<String>): AppDataParts =
    withContext(Dispatchers.IO) { AppDataParts(partIds.associateWith { getPart<Any?>(it) }) }
