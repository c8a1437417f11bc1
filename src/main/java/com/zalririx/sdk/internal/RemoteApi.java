package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.Page;
import com.zalririx.sdk.api.services.tracking.domain.TrackerId;
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback;
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback;

public interface RemoteApi {
    /**
     * fetchTracker hands its result back through its return value, while fetchPage and fetchUrl
     * report through their callbacks.
     */
    Object fetchTracker(TrackerId trackerId, ja0.b_2 continuation);

    void fetchPage(Page page, PagedHttpCallback pagedHttpCallback);

    void fetchUrl(String url, HttpCallback httpCallback);
}
