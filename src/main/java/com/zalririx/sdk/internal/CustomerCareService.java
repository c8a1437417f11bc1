package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.customerCare.CustomerCareRequest;

import coroutines.Continuation;

public interface CustomerCareService {
    /**
     * The Continuation comes last, so the returned Object need not be the reply.
     */
    Object sendRequest(CustomerCareRequest request, Continuation continuation);
}
