package com.cytadex.commons.request

import crash.CrashReporter
import java.io.IOException

/** The error and its causes, at most [depth] of them in all. */
private fun causes(depth: Int, error: Throwable?): Sequence<Throwable> =
    generateSequence(error) { it.cause }.take(depth)

/** Whether the error, or one of its causes within [depth], is a failure to reach the server. */
fun isIoError(depth: Int, error: Throwable?): Boolean = causes(depth, error).any { it is IOException }

/** Whether the error, or one of its causes within [depth], is an error answer of the server. */
fun isServerError(depth: Int, error: Throwable?): Boolean = causes(depth, error).any { it is ServerException }

/** A request that failed on the way or at the server may succeed when sent again. */
fun shouldRetry(depth: Int, error: Throwable?): Boolean = isIoError(depth, error) || isServerError(depth, error)

/** Reports a failed request to the crash reporter and its log. */
fun handleExceptionAfterCrashReport(error: Exception) {
    CrashReporter.getInstance().recordAndLogException(error)
}

/** Sends the request off the main thread and gives its parsed reply; a failed request throws. */
suspend fun <RQ, RS> CytadexRequest<RQ, RS>.executeRequest(): RS =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { execute() }
