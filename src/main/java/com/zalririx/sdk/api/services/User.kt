package com.zalririx.sdk.api.services

import com.zalririx.sdk.api.domains.user.UserDetails
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback

/**
 * The SDK's user, for whom a session is opened.
 */
interface User {
    /** Reads the user's details from the server; they reach the callback. */
    fun getUserDetails(callback: HttpCallback<UserDetails>)

    /** Stores the user's details at the server; the stored details reach the callback. */
    fun updateUserDetails(update: UserDetails.Update, callback: HttpCallback<UserDetails>)
}
