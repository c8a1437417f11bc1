package com.zalririx.sdk.api.domains

/**
 * The kinds of companion that the user may travel with, and what each one needs.
 */
interface SupportedCompanionConfiguration {

    /** A person travelling with the user. */
    interface Human : SupportedCompanionConfiguration {
        val maximumCompanions: Int
        val passes: ConfigRequirement
        val dateOfBirth: ConfigRequirement
        val firstName: ConfigRequirement
        val lastName: ConfigRequirement
    }
}
