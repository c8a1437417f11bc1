package com.cytadex.zalririx

import com.zalririx.sdk.api.domains.user.UserDetails
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes [continuation] with the user's details read from the SDK, or with null when they can't be read. */
internal class UserDetailsCallback(private val continuation: Continuation<UserDetails?>) : HttpCallback<UserDetails>() {
    override fun onSuccess(response: UserDetails) = continuation.resume(response)

    override fun onFailure(errorResponse: ErrorResponseInternal) = continuation.resume(null)
}
