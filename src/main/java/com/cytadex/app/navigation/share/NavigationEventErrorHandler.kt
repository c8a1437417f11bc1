/*
 * Installs as a coroutine exception handler and logs each uncaught exception from coroutines in
 * its context at info level, under the tag of the helper it was given.
 */
package com.cytadex.app.navigation.share

import logging.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class NavigationEventErrorHandler(val helper: NavigationSharingManager.NavigationEventHelper) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.i(helper.tag, exception, null)
    }
}
