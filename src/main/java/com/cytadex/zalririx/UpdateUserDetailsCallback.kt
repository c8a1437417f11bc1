package com.cytadex.zalririx

import com.zalririx.sdk.api.domains.user.UserDetails
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import logging.Logger

/** Logs the outcome of storing the user's details in the SDK; nothing waits for it. */
internal class UpdateUserDetailsCallback : HttpCallback<UserDetails>() {
    override fun onSuccess(response: UserDetails) = Logger.debug(TAG, "user details updated")

    override fun onFailure(errorResponse: ErrorResponseInternal) =
        Logger.error(TAG, "user details update failed: %s", errorResponse.status)

    private companion object {
        const val TAG = "UpdateUserDetails"
    }
}
