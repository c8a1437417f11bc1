/*
 * Coroutine exception handler that logs each uncaught failure with a fixed tag and message,
 * ignores the context and does not rethrow.
 */
package com.cytadex.data.tripplan.full

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import app.filelog.AppLogger

/**
 * Coroutines look their handler up by CoroutineExceptionHandler.Key, so this acts as one only when
 * that key is passed.
 */
class RepositoryExceptionHandler(
    key: CoroutineContext.Key<*>,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.error("DefaultFullTripPlansRepository", exception, "Failed to save trip plan request.")
    }
}
