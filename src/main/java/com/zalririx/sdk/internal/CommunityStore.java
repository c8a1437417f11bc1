package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.tracking.domain.CommunityId;

import kotlin.coroutines.Continuation;

/**
 * load, save and delete each take only a CommunityId and a Continuation, and return a plain
 * Object.
 */
public interface CommunityStore {

  public Object load(CommunityId communityId, Continuation continuation);

  public Object save(CommunityId communityId, Continuation continuation);

  public Object delete(CommunityId communityId, Continuation continuation);
}
