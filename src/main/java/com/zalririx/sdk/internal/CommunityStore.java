/*
 * Contract for community data whose three calls each complete with an ApiResult whose error type
 * parameter is ErrorResponseInternal.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.Instant;
import com.zalririx.sdk.api.services.tracking.domain.CommunityId;
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal;
import com.zalririx.sdk.internal.domains.FeatureCollection;
import com.zalririx.sdk.internal.domains.TrackingParameters;

import kotlin.coroutines.Continuation;

/**
 * Suspend calls: load, save and loadTrackingParameters each take a CommunityId and a Continuation of
 * their result.
 */
public interface CommunityStore {

  /**
   * Completes with a FeatureCollection; the returned Object is either the result itself or the
   * coroutine suspension marker.
   */
  public Object load(CommunityId communityId, Continuation<? super ApiResult<FeatureCollection, ErrorResponseInternal>> continuation);

  /**
   * Completes with an Instant rather than with the stored data.
   */
  public Object save(CommunityId communityId, Continuation<? super ApiResult<Instant, ErrorResponseInternal>> continuation);

  /**
   * Completes with the TrackingParameters for the given community.
   */
  public Object loadTrackingParameters(CommunityId communityId, Continuation<? super ApiResult<TrackingParameters, ErrorResponseInternal>> continuation);
}
