package com.cytadex.core.network.auth

/** The user's stored tokens as a renewal sends them: the access token signs it, the refresh token is renewed. */
data class AuthenticationCredentials(val accessToken: String, val refreshToken: String)
