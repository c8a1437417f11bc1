package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.tracking.domain.CommunityId;

import continuation.Continuation2;

/**
 * load, save and delete each take only a CommunityId and a Continuation2, and return a plain
 * Object.
 */
public interface CommunityStore {

  public Object load(CommunityId communityId, Continuation2 continuation);

  public Object save(CommunityId communityId, Continuation2 continuation);

  public Object delete(CommunityId communityId, Continuation2 continuation);
}
