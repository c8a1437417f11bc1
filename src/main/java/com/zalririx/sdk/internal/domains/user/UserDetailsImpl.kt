package com.zalririx.sdk.internal.domains.user

import com.zalririx.sdk.api.domains.ISO8601Date
import com.zalririx.sdk.api.domains.Language
import com.zalririx.sdk.api.domains.UserClientOption
import com.zalririx.sdk.api.domains.user.AcceptedGtcs
import com.zalririx.sdk.api.domains.user.AcceptedPp
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.Email
import com.zalririx.sdk.api.domains.user.UserDetails
import com.zalririx.sdk.internal.domains.UserClientOptionRest
import kotlinx.serialization.Serializable

/**
 * The REST form of the user's details (`v2/users/me`): the language as its tag and the finance
 * e-mail as its plain value. The server also names the client options it grants the user.
 */
@Serializable
internal data class UserDetailsImpl(
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val dateOfBirth: ISO8601Date? = null,
    val language: String? = null,
    val financeEmail: String? = null,
    val acceptedGtcs: AcceptedGtcs? = null,
    val acceptedPp: AcceptedPp? = null,
    val notificationPhone: String? = null,
    val defaultClassLevel: ClassLevel? = null,
    val clientOptions: List<UserClientOptionRest> = emptyList()
) : UserDetails {
    override fun firstName(): String? = firstName

    override fun lastName(): String? = lastName

    override fun phone(): String? = phone

    override fun dateOfBirth(): ISO8601Date? = dateOfBirth

    override fun language(): Language? = language?.let { Language.of(it) }

    override fun financeEmail(): Email? = financeEmail?.let { Email(it) }

    override fun acceptedGtcs(): AcceptedGtcs? = acceptedGtcs

    override fun acceptedPp(): AcceptedPp? = acceptedPp

    override fun notificationPhone(): String? = notificationPhone

    override fun defaultClassLevel(): ClassLevel? = defaultClassLevel

    fun clientOptions(): List<UserClientOption> = clientOptions

    companion object {
        /** The details to store for an update; the client options are the server's, so none are sent. */
        fun from(update: UserDetails.Update): UserDetailsImpl = UserDetailsImpl(
            update.firstName,
            update.lastName,
            update.phone,
            update.dateOfBirth,
            update.language?.languageTag,
            update.financeEmail?.value,
            update.acceptedGtcs,
            update.acceptedPp,
            update.notificationPhone,
            update.defaultClassLevel
        )
    }
}
