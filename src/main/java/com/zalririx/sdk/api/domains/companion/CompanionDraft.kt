package com.zalririx.sdk.api.domains.companion

import com.zalririx.sdk.api.domains.ISO8601Date

/** What the user gives to add a companion or to change one. */
sealed interface CompanionDraft {

    data class Human(val firstName: String?, val lastName: String?, val dateOfBirth: ISO8601Date?) : CompanionDraft

    data class Bike(val displayName: String) : CompanionDraft

    data class Dog(val displayName: String) : CompanionDraft
}
