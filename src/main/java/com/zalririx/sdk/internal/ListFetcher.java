/*
 * Declares a Kotlin suspend-style call that takes a TelemetryEvent list and resumes its
 * Continuation with an ApiResult of Unit or ErrorResponseInternal.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal;
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent;

import java.util.List;

public interface ListFetcher {
    Object fetch(List<TelemetryEvent> list, kotlin.coroutines.Continuation<? super ApiResult<kotlin.Unit, ErrorResponseInternal>> continuation);
}
