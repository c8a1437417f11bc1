/*
 * Coroutine exception handler: its key lets it be added to a context with +, and it logs any
 * uncaught failure reaching it under the BrazeRefresher tag.
 */
package com.cytadex.braze

import logging.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BrazeRefreshExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.i("BrazeRefresher", exception, "Failed to refresh braze data!")
    }
}
