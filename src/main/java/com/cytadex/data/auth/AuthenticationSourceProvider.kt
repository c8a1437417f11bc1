package com.cytadex.data.auth

/**
 * Provides upstream authentication information.
 */
fun interface AuthenticationSourceProvider {

    /**
     * Lets a lambda supply the AuthRepository that provides tokens.
     */
    fun getTokenSource(): AuthRepository
}
