/*
 * Declares coroutine-based calls for companions: fetch one by id, list all, submit a
 * CompanionDraft, update one by id and delete by id. Each call takes a Kotlin Continuation and is
 * typed to yield an ApiResult whose error side is ErrorResponseInternal.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.companion.Companion;
import com.zalririx.sdk.api.domains.companion.CompanionDraft;
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface CompanionService {
    Object fetchCompanion(String companionId, Continuation<? super ApiResult<Companion, ErrorResponseInternal>> continuation);

    /**
     * The success side here carries only Unit.
     */
    Object deleteCompanion(String companionId, Continuation<? super ApiResult<Unit, ErrorResponseInternal>> continuation);

    Object fetchCompanions(Continuation<? super ApiResult<List<Companion>, ErrorResponseInternal>> continuation);

    Object submitCompanion(CompanionDraft draft, Continuation<? super ApiResult<Companion, ErrorResponseInternal>> continuation);

    Object updateCompanion(String id, CompanionDraft draft, Continuation<? super ApiResult<Companion, ErrorResponseInternal>> continuation);
}
