package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.companion.CompanionDraft;

import coroutines.Continuation;

public interface CompanionService {
    Object fetchCompanion(String companionId, Continuation continuation);

    Object deleteCompanion(String companionId, Continuation continuation);

    Object fetchCompanions(Continuation continuation);

    Object submitCompanion(CompanionDraft draft, Continuation continuation);

    /**
     * Takes both the id and the draft, while submitCompanion takes only the draft.
     */
    Object updateCompanion(String id, CompanionDraft draft, Continuation continuation);
}
