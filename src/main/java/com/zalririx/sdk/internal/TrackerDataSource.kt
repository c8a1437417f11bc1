/*
 * Turns the callback-based tracker fetch into a suspending call that resumes with an ApiResult.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.TrackerDataRest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The tracker endpoint as a suspending call. */
internal object TrackerDataSource {
    /**
     * Suspends until the adapter's callback fires; both outcomes resume with a value rather than
     * throwing, so a failure reaches the caller as ApiResult.Failure.
     */
    suspend fun getTracker(adapter: TrackerHttpAdapter): ApiResult<TrackerDataRest, ErrorResponseInternal> =
        suspendCancellableCoroutine { cont ->
            adapter.fetchTracker(object : HttpCallback<TrackerDataRest>() {
                override fun onSuccess(response: TrackerDataRest) = cont.resume(ApiResult.Success(response))

                override fun onFailure(errorResponse: ErrorResponseInternal) = cont.resume(ApiResult.Failure(errorResponse))
            })
        }
}
