package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.user.UserDetails
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.domains.user.UserDetailsImpl

/**
 * The user at the SDK's server (`HttpApi`). Details read from the server hand their client options
 * to the client options listener, then to the user listeners, before the caller gets them.
 */
internal class UserImpl(
    private val userHttpAdapter: HttpApi,
    private val tokenStorage: TokenStorage,
    private val clientOptionsListener: ClientOptionsListener,
    private val userListeners: List<ClientOptionsListener>
) : User {

    override fun getUserDetails(callback: HttpCallback<UserDetails>) {
        userHttpAdapter.fetchUserDetails(DetailsCallback(callback))
    }

    override fun updateUserDetails(update: UserDetails.Update, callback: HttpCallback<UserDetails>) {
        userHttpAdapter.submitUserDetails(UserDetailsImpl.from(update), DetailsCallback(callback))
    }

    private inner class DetailsCallback(private val callback: HttpCallback<UserDetails>) : HttpCallback<UserDetailsImpl>() {
        override fun onSuccess(response: UserDetailsImpl) {
            val options = response.clientOptions()
            clientOptionsListener.onClientOptions(options)
            userListeners.forEach { it.onClientOptions(options) }
            callback.onSuccess(response)
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) = callback.onFailure(errorResponse)
    }
}
