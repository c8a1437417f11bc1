/*
 * Logs any failure from App Check token coroutines under the AppCheckManager tag. The object's
 * init builds a scope on the default dispatcher with a supervisor job and this handler, so one
 * failing child does not cancel its siblings.
 */
package app.appcheck

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.Logger

object AppCheckScope {

    init {
        // Scope for App Check token tasks; failures are only logged.
        CoroutineScope(Dispatchers.Default + SupervisorJob() + AppCheckExceptionHandler())
    }

    private class AppCheckExceptionHandler : CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler) {

        /**
         * Called only for exceptions no coroutine caught itself. Here they are only logged, so
         * nothing is rethrown or retried.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error("AppCheckManager", exception, "Failed App Check token related tasks.")
        }
    }
}
