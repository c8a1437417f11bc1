/*
 * Fetches JourneyV3 data from the server: one tracker by id, suspending for an ApiResult, or a
 * page or a URL whose result goes to a callback.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback

interface RemoteApi {
    suspend fun fetchTracker(trackerId: TrackerId): ApiResult<JourneyV3, ErrorResponseImpl>

    fun fetchPage(page: Page, pagedHttpCallback: PagedHttpCallback<JourneyV3>)

    fun fetchUrl(url: String, httpCallback: HttpCallback<JourneyV3>)
}
