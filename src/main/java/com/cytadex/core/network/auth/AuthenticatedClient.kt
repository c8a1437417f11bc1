package com.cytadex.core.network.auth

import io.ktor.client.HttpClient

/** The app's client with the user's stored tokens, for the calls that renew them; null credentials: the user has none. */
class AuthenticatedClient(val httpClient: HttpClient, val credentials: AuthenticationCredentials?)
