package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.companion.Companion
import com.zalririx.sdk.api.domains.companion.CompanionDraft
import com.zalririx.sdk.api.domains.pass.Pass
import com.zalririx.sdk.internal.adapters.https.model.CompanionRest
import com.zalririx.sdk.internal.adapters.https.model.UpdateCompanionRest

/**
 * Maps the companions' REST forms: a companion the server sends to the public one (a kind this SDK
 * doesn't know gives null), and a draft to the body that stores it under its id.
 */
class CompanionDtoMapper {

    internal fun toCompanion(rest: CompanionRest): Companion? = when (rest) {
        is CompanionRest.Human -> Companion.Human(
            rest.id, rest.displayName, rest.passes.filterIsInstance<Pass>(), rest.dateOfBirth, rest.firstName, rest.lastName
        )
        is CompanionRest.Bike -> Companion.Bike(rest.id, rest.displayName, rest.passes.filterIsInstance<Pass>())
        is CompanionRest.Dog -> Companion.Dog(rest.id, rest.displayName, rest.passes.filterIsInstance<Pass>())
        CompanionRest.UnknownType -> null
    }

    internal fun toRest(id: String, draft: CompanionDraft): UpdateCompanionRest = when (draft) {
        is CompanionDraft.Human -> UpdateCompanionRest.Human(id, draft.firstName, draft.lastName, draft.dateOfBirth?.value)
        is CompanionDraft.Bike -> UpdateCompanionRest.Bike(id, draft.displayName)
        is CompanionDraft.Dog -> UpdateCompanionRest.Dog(id, draft.displayName)
    }
}
