package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.user.UserDetails
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback

/** The user of a session that only holds it: no test asks for its details. */
internal object UnusedUser : User {
    override fun getUserDetails(callback: HttpCallback<UserDetails>) = error("no details asked")

    override fun updateUserDetails(update: UserDetails.Update, callback: HttpCallback<UserDetails>) = error("no details asked")
}
