package com.zalririx.sdk.api.domains.user

import com.zalririx.sdk.api.domains.ISO8601Date
import com.zalririx.sdk.api.domains.Language

/**
 * The user's profile at the SDK's server: name, phones, date of birth, language, finance e-mail,
 * the accepted terms and privacy policy, and the travel class the user picks by default.
 */
interface UserDetails {
    fun firstName(): String?

    fun lastName(): String?

    fun phone(): String?

    fun dateOfBirth(): ISO8601Date?

    fun language(): Language?

    fun financeEmail(): Email?

    fun acceptedGtcs(): AcceptedGtcs?

    fun acceptedPp(): AcceptedPp?

    fun notificationPhone(): String?

    fun defaultClassLevel(): ClassLevel?

    /** The whole profile as the user wants it stored; the server replaces the stored one with it. */
    class Update(
        val firstName: String?,
        val lastName: String?,
        val phone: String?,
        val dateOfBirth: ISO8601Date?,
        val language: Language?,
        val financeEmail: Email?,
        val acceptedGtcs: AcceptedGtcs?,
        val acceptedPp: AcceptedPp?,
        val notificationPhone: String?,
        val defaultClassLevel: ClassLevel?
    )
}
