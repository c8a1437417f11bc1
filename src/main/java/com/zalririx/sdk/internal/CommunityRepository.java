/*
 * Coroutine-style contract: each method takes a CommunityId and a Continuation and returns Object,
 * following the Kotlin suspend calling convention.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.tracking.domain.CommunityId;

import kotlin.coroutines.Continuation;

public interface CommunityRepository {

  public Object fetchCommunity(CommunityId communityId, Continuation continuation);

  public Object updateCommunity(CommunityId communityId, Continuation continuation);
}
