package com.cytadex.core.network.auth

/** The token that signs the app's requests. */
interface AuthProvider {

    /** The user's access token, or null while the user has none. */
    suspend fun getAccessToken(): String?
}
